/*
 * Static helpers that connect MRAID ad JavaScript with the Android host. They map orientation and
 * position strings to indexes and read JSON values with fallback defaults. They also build small
 * JavaScript calls and push them into an ELMELIAMraidView through injectJavaScript. injectSupports
 * reports each feature flag to the ad by combining a requested feature list with granted
 * permissions and telephony state, and it sets the shared static TelephonyManager that
 * isPhoneSupported later reads. createCalendarEvent turns a JSON event description into a calendar
 * edit intent.
 */
package com.elmelia.ads.lw.mraid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.elmelia.ads.lw.ElmeliaLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class MraidUtility {
    /**
     * Returns the string's position in the list portrait, landscape, none, so 0, 1 or 2; any other
     * value, including null, falls back to 2, the same index as none.
     */
    static int parseOrientation(String string) {
        List<String> legalStrings = Arrays.asList("portrait", "landscape", "none");
        int index = legalStrings.indexOf(string);
        if (index != -1) {
            return index;
        } else {
            return 2;
        }
    }

    /**
     * Returns 0 and logs the JSONException when the key is missing or its value cannot be read as
     * an int, so a stored 0 and a failed read give the same result.
     */
    static int getJsonInt(JSONObject obj, String key) {
        int value = 0;
        try {
            value = obj.getInt(key);
        } catch (JSONException e) {
            ElmeliaLogger.e("MraidUtility", "JSONException 1 : " + e);
        }
        return value;
    }

    /**
     * Falls back to the empty string when the key is missing, logging the JSONException instead of
     * throwing it.
     */
    static String getJsonString(JSONObject obj, String key) {
        String value = "";
        try {
            value = obj.getString(key);
        } catch (JSONException e) {
            ElmeliaLogger.e("MraidUtility", "JSONException 2 : " + e);
        }
        return value;
    }

    /**
     * Maps a position name to its index in the seven-entry list, from top-left as 0 to
     * bottom-right as 6; unknown input yields 2, the index of top-right.
     */
    static int parsePosition(String input) {
        List<String> values = Arrays.asList("top-left", "top-center", "top-right", "center", "bottom-left", "bottom-center", "bottom-right");
        int index = values.indexOf(input);
        if (index != -1) {
            return index;
        } else {
            return 2;
        }
    }

    /**
     * Message and action are joined with a comma and quoted together, so the script receives one
     * escaped string argument: for message bad size and action resize the call is
     * mraid.triggerErrorEvent("bad size,resize");.
     */
    static void fireErrorEvent(ELMELIAMraidView instance, String message, String action) {
        StringBuilder builder = new StringBuilder();
        builder.append("mraid.triggerErrorEvent(");
        builder.append(JSONObject.quote(message + "," + action));
        builder.append(");");
        instance.injectJavaScript(builder.toString());
    }

    /**
     * Only the calendar, inlineVideo and storePicture checks look up these exact strings; sms and
     * tel support is decided from permissions and telephony state instead.
     */
    private static final String[] featureNames = {
            "sms",
            "tel",
            "calendar",
            "inlineVideo",
            "storePicture",
    };

    /**
     * Assigned by injectSupports and read by isPhoneSupported, so isPhoneSupported must only run
     * after that assignment.
     */
    private static TelephonyManager telephonyManager;

    final static List<String> supportedFeatures = Arrays.asList(featureNames);


    /**
     * The supportedFeatures parameter shadows the static field, so the caller decides which of
     * calendar, inlineVideo and storePicture may be reported. One setSupports call is injected per
     * feature, each taking a literal true or false from appending a boolean.
     */
    static void injectSupports(List<String> supportedFeatures, Context context, ELMELIAMraidView instance) {

        // Should probably do this initialisation somewhere else.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        StringBuilder builder = new StringBuilder();
        instance.injectJavaScript(builder.
                append("mraid.setSupports(mraid.FEATURES.SMS, ")
                .append(isSmsSupported(context, telephonyManager))
                .append(");")
                .toString());

        builder = new StringBuilder();
        instance.injectJavaScript(builder.
                append("mraid.setSupports(mraid.FEATURES.CALENDAR,")
                .append(isCalendarSupported(supportedFeatures, context))
                .append(");")
                .toString());

        builder = new StringBuilder();
        instance.injectJavaScript(builder.
                append("mraid.setSupports(mraid.FEATURES.INLINE_VIDEO, ")
                .append(isInlineVideoSupported(supportedFeatures))
                .append(");")
                .toString());

        builder = new StringBuilder();
        instance.injectJavaScript(builder.
                append("mraid.setSupports(mraid.FEATURES.STORE_PICTURE, ")
                .append(isStorePictureSupported(supportedFeatures))
                .append(");")
                .toString());

        // Must stay after the telephonyManager assignment above, because isPhoneSupported reads
        // the static field instead of taking the manager as a parameter.
        builder = new StringBuilder();
        instance.injectJavaScript(builder.
                append("mraid.setSupports(mraid.FEATURES.PHONE, ")
                .append(isPhoneSupported(context))
                .append(");")
                .toString());
    }

    /**
     * All three conditions must hold: the feature is requested, the device runs API level 14 or
     * higher, and WRITE_CALENDAR is granted. The && order skips the permission lookup once an
     * earlier check fails.
     */
    private static boolean isCalendarSupported(List<String> supportedFeatures, Context context) {

        return (supportedFeatures.contains("calendar") &&
                Build.VERSION.SDK_INT >= 14 &&
                hasPermission(Manifest.permission.WRITE_CALENDAR, context));
    }

    private static boolean isInlineVideoSupported(List<String> supportedFeatures) {
        return supportedFeatures.contains("inlineVideo");
    }

    @SuppressLint("HardwareIds")
    private static boolean isSmsSupported(Context context, TelephonyManager manager) {

        return (hasPermission(Manifest.permission.READ_PHONE_STATE, context) &&
                hasPermission(Manifest.permission.SEND_SMS, context) &&
                manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE &&
                manager.getLine1Number() != null);
    }

    private static boolean isStorePictureSupported(List<String> supportedFeatures) {

        return supportedFeatures.contains("storePicture");
    }

    /**
     * Same test as the SMS check but without SEND_SMS, using the static telephonyManager set in
     * injectSupports.
     */
    @SuppressLint("HardwareIds")
    private static boolean isPhoneSupported(Context context) {
        return (hasPermission(Manifest.permission.READ_PHONE_STATE, context) &&
                telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE &&
                telephonyManager.getLine1Number() != null);
    }

    /*
     * A method to abstract the boilerplate for checking the permission that
     * provide various features.
     */
    private static boolean hasPermission(String permissionName, Context context) {
        // Checks the permission against this app's own package name, so the result reflects what
        // the host app was granted.
        return context.getPackageManager().checkPermission(permissionName, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A missing summary becomes an empty title through optString. Description, location, start and
     * end are read with getString, so a missing one throws JSONException out of the method.
     */
    @SuppressLint("InlinedApi")
    static void createCalendarEvent(Context context, String jsonString) throws JSONException {

        JSONObject object;

        try {
            object = new JSONObject(jsonString);

            Intent insertCalendarIntent = new Intent(Intent.ACTION_EDIT)
                    .setType("vnd.android.cursor.item/event")
                    .putExtra(Events.TITLE, object.optString("summary"))
                    .putExtra(Events.DESCRIPTION, object.getString("description"))
                    .putExtra(Events.EVENT_LOCATION, object.getString("location"));

            // Expects a timestamp with minute precision followed by a numeric zone offset; seconds
            // are not part of the pattern.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mmZZZZZ", Locale.getDefault());
            // Both bounds default to the current time, so a parse failure still opens the event
            // using now. If start fails, end is never parsed and also stays at now.
            Date start_date = new Date();
            Date end_date = new Date();
            String date_str = object.getString("start");
            String end_str = object.getString("end");

            try {
                start_date = sdf.parse(date_str);
                end_date = sdf.parse(end_str);
            } catch (ParseException e) {
                ElmeliaLogger.e("MraidUtility", e.getMessage());
            }

            long startTime;

            long endTime;

            // The parsed instant is split into calendar fields by DateFormat in the device's
            // default time zone and then rebuilt as a GregorianCalendar, which drops seconds and
            // milliseconds.
            int year = Integer.parseInt((String) DateFormat.format("yyyy", start_date));
            int month = Integer.parseInt((String) DateFormat.format("MM", start_date));
            int day = Integer.parseInt((String) DateFormat.format("dd", start_date));
            int hour = Integer.parseInt((String) DateFormat.format("HH", start_date));
            int minute = Integer.parseInt((String) DateFormat.format("mm", start_date));

            {
                // Calendar months count from 0, so a formatted month of 03 becomes 2, meaning
                // March.
                Calendar cal = new GregorianCalendar(year, month - 1, day, hour,
                        minute);
                startTime = cal.getTimeInMillis();
            }

            {
                year = Integer.parseInt((String) DateFormat.format("yyyy", end_date));
                month = Integer.parseInt((String) DateFormat.format("MM", end_date));
                day = Integer.parseInt((String) DateFormat.format("dd", end_date));
                hour = Integer.parseInt((String) DateFormat.format("HH", end_date));
                minute = Integer.parseInt((String) DateFormat.format("mm", end_date));

                Calendar cal = new GregorianCalendar(year, month - 1, day, hour,
                        minute);
                endTime = cal.getTimeInMillis();
            }

            // Begin and end are passed as epoch milliseconds, and the event is marked timed rather
            // than all-day, private and busy.
            insertCalendarIntent
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                    .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
                    .putExtra(Events.ACCESS_LEVEL, Events.ACCESS_PRIVATE)
                    .putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);
            // Hands the intent to whichever activity handles editing a single event item.
            context.startActivity(insertCalendarIntent);

        } catch (Throwable e) {
            // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow; the throw
            // keyword only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(e);
        }
    }

    /**
     * Matches by prefix only, so the rest of the url is not inspected.
     */
    static Boolean isSupportedUrl(String url) {
        return (url.startsWith("file") || url.startsWith("http")
                || url.startsWith("https") || url.startsWith("ftp"));
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown as is,
        // and callers need not declare it.
        throw (T) thrown;
    }

}
