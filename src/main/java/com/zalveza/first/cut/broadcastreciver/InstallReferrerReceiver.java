package com.zalveza.first.cut.broadcastreciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalveza.first.cut.services.ReferrerDispatch;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

/**
 * Registered for com.android.vending.INSTALL_REFERRER: keeps the install's referrer (the referral that
 * the OTP request and the promo click send) and has ReferrerDispatch report it.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPrefrence.saveReferralBy(intent.getStringExtra("referrer"));
        context.startService(new Intent(context, ReferrerDispatch.class));
    }
}
