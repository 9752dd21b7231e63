/*
 * Decodes the SMS parts carried in the broadcast, joins their bodies and hands the first
 * standalone four-digit run to the callback. A callback must be set before a message arrives, or
 * the broadcast is ignored.
 */
package com.zalveza.first.cut.broadcastreciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered for SMS_RECEIVED while the OTP screen is open: reads the first 4-digit code of an
 * incoming message and hands it to the listener set with setOnOtpReceived.
 */
public class OtpSmsReceiver extends BroadcastReceiver {

    /**
     * The lookarounds reject digits that belong to a longer number: in "12345 or 6789" every
     * four-digit window of 12345 touches another digit, so 6789 is the match.
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("(?<!\\d)(\\d{4})(?!\\d)");

    public interface OnOtpReceived {
        void onOtpReceived(String otp);
    }

    private OnOtpReceived onOtpReceived;

    public void setOnOtpReceived(OnOtpReceived onOtpReceived) {
        this.onOtpReceived = onOtpReceived;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null || onOtpReceived == null) {
            return;
        }
        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null) {
            return;
        }
        String format = bundle.getString("format");
        // Parts of a long message are joined before matching, so a code split across two PDUs is
        // still found.
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu, format);
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        Matcher matcher = OTP_PATTERN.matcher(body);
        if (matcher.find()) {
            onOtpReceived.onOtpReceived(matcher.group(1));
        }
    }
}
