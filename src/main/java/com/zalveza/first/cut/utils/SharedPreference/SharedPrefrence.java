/*
 * Stores app settings, user identity values, ad configuration and feature flags as key-value pairs
 * in Android SharedPreferences, and reads them back with fixed defaults. Nearly every accessor
 * opens the private preferences file named by PREF_USER_INFO. Some reach it through the
 * application context from Global.getMyApplicationContext(); others use a Context the caller
 * passes in. Since the file name is the same, both routes hit one store as long as both contexts
 * belong to this app. Only the video-ad start and interval pair lives in a second file, named by
 * KEY_PREF_VIDEO_AD_PLAYBACK. Values go in through a setter and come out through a matching getter
 * under a PREF_KEYS string, and setUSerType is the one method whose effects reach past its own
 * key.
 */
package com.zalveza.first.cut.utils.SharedPreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.erfinderinc.networklib.NetworkManager;
import com.google.gson.Gson;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.models.Language;
import com.zalveza.first.cut.utils.Global;

/**
 * Holds only static accessors and keeps no fields. Each call fetches the SharedPreferences object
 * again; Android caches that object per file name within the process, so all methods share one
 * in-memory map. Whichever write happened last is the value every getter sees. Setters use one of
 * two write styles. commit() blocks the calling thread until the disk write ends and returns a
 * boolean that these methods discard. apply() changes memory at once and writes to disk in the
 * background.
 */
public class SharedPrefrence {
    /**
     * Name of the main preferences file. Changing it points every accessor except the video-ad
     * pair at a new, empty file, so all getters return their defaults and earlier data stays
     * behind in the old file.
     */
    public static final String PREF_USER_INFO = "MiniMovies";

    /**
     * Key strings under which values are saved. The string value, not the constant's name, is what
     * lands on disk, so editing a value makes data saved under the old string unreachable. For
     * example, PREFERENCE_REFERRAL_BY is stored as "ReferralBy" and PREFERENCE_USER_REFERRAL as
     * "ReferralBy_key". If a slot is read with a different type from the one it was written with,
     * the platform getter throws ClassCastException.
     */
    public interface PREF_KEYS {
        String DIALOG_KEY = "DIALOG_KEY";
        String DYNAMIC_LIST = "DYNAMIC_LIST";
        String CURRENT_POSITION = "CURRENT_POSITION";
        String TOKEN_ID = "TOKEN_ID";
        String TOKEN_ID_TEMP = "TOKEN_ID_TEMP";
        String IS_FIRST_TIME = "IS_FIRST_TIME";
        String USER_EMAIL = "USER_EMAIL";
        String USER_EMAIL_TEXT = "user_email_text";
        String USER_NAME = "USER_NAME";
        String USER_ICON = "USER_ICON";
        /**
         * This key and the next differ only by a suffix. saveReferralBy and getReferralBy use this
         * one, and saveReferral and getReferral use the next, so mixing the constants swaps the
         * two values.
         */
        String PREFERENCE_REFERRAL_BY = "ReferralBy";
        String PREFERENCE_USER_REFERRAL = "ReferralBy_key";
        String FCM_TOKEN = "fcmToken";
        String PREFERENCE_BANNER_COUNT = "PREFERENCE_BANNER_COUNT";
        String PREFERENCE_INTRSTITIAL_COUNT = "PREFERENCE_INTRSTITIAL_COUNT";
        String PREFERENCE_CROSS_PROMOTION = "PREFERENCE_CROSS_PROMOTION";
        String PREFERENCE_CP_COUNT = "PREFERENCE_CP_COUNT";
        String PREFERENCE_VIDEO_ADD = "PREFERENCE_VIDEO_ADD";
        /**
         * Holds the string written by storeCurrency. It is separate from PREF_SAVED_BALANCE, which
         * setBalance writes as an int, so updating one balance does not update the other.
         */
        String PREFERENCE_USER_BALANCE = "PREFERENCE_USER_BALANCE";
        String IS_BALANCE_CHANGED = "IS_BALANCE_CHANGED";
        String PREF_REFERRER_DISPATCH_SUCCESS_KEY = "PREF_REFERRER_DISPATCH_SUCCESS_KEY";
        String PREF_COUNT_OF_VIDEO = "PREF_COUNT_OF_VIDEO";
        String PREF_L_NATAD_DIV = "PREF_L_NATAD_DIV";
        String PREF_M_NATAD_DIV = "PREF_M_NATAD_DIV";
        String PREF_VIDEO_PLAYER_INTERVAL_INST = "PREF_VIDEO_PLAYER_INTERVAL_INST";
        String PREF_L_NATAD = "PREF_L_NATAD";
        String PREF_M_NATAD = "PREF_M_NATAD";
        String PREF_IS_INTERST = "PREF_IS_INTERST";
        String PREF_ISBACK_INST_ADMOB = "PREF_ISBACK_INST";
        String PREF_VIDEO_PLAYER_INST_ADMOB = "PREF_VIDEO_PLAYER_INST_ADMOB";
        String PREF_IS_BANNER_ADMOB = "PREF_IS_BANNER_ADMOB";
        String PREF_ADMOB_INST = "PREF_ADMOB_INST";
        String PREF_VUNGLE_INST = "PREF_VUNGLE_INST";
        String PREF_VIDEO_PLAYER_INST_VUNGLE = "PREF_VIDEO_PLAYER_INST_VUNGLE";
        String PREF_IS_BANNER_PLAYER_FOOTER = "PREF_IS_BANNER_PLAYER_FOOTER";
        String PREF_IS_BROWSE_AND_EARN = "PREF_IS_BROWSE_AND_EARN";
        String PREF_IS_HOME_BALANCE = "PREF_IS_HOME_BALANCE";
        String PREF_IS_TOUR_SCREEN = "PREF_IS_TOUR_SCREEN";
        String PREF_APP_BROWSE_TIME = "PREF_APP_BROWSE_TIME";
        String PREF_IS_DEVICE_ID = "PREF_IS_DEVICE_ID";
        String PREF_IS_PRE_ROLL_YUME = "PREF_IS_PRE_ROLL_YUME";
        String PREF_IS_AGE_VERIFIED = "PREF_IS_AGE_VERIFIED";
        String PREF_IS_AGE_VERIFIED_MSG = "PREF_IS_AGE_VERIFIED_MSG";
        String PREF_ADVERTISING_ID = "PREF_ADVERTISING_ID";
        String PREF_TIMER_STATUS = "PREF_TIMER_STATUS";
        String PREF_CPI_PROMO_NETWORK_HIT_STATUS = "PREF_CPI_PROMO_NETWORK_HIT_STATUS";
        String AUTO_FILL_OTP = "autoFillNumber";
        String AUTO_SUBMIT_OTP = "autoSubmitOtp";
        String AUTO_FINAL_CONFIRM = "autoFinalConfirm";

        String CG_URL = "cgUrl";
        String IS_BILLING_ENABLE = "isBillingEnable";
        String KEY_PREF_VIDEO_AD_INTERVAL = "KEY_PREF_VIDEO_AD_INTERVAL";
        /**
         * Used as the name of a second preferences file, not as a key inside PREF_USER_INFO. The
         * video-ad interval and start-at values are stored there.
         */
        String KEY_PREF_VIDEO_AD_PLAYBACK = "KEY_PREF_VIDEO_AD_PLAYBACK";
        String KEY_PREF_VIDEO_AD_START_AT = "KEY_PREF_VIDEO_AD_START_AT";
        String FIRST_CUT_GLOBAL_PREFERENCE = "FIRST_CUT_GLOBAL_PREFERENCE";
        String PREF_SAVED_LANGUAGE = "PREF_SAVED_LANGUAGE";
        String PREF_SAVED_BALANCE = "PREF_SAVED_BALANCE";
        String PREF_SAVED_BALANCE_TOGGLE = "PREF_SAVED_BALANCE_TOGGLE";
        String PREF_SAVED_USER_TYPE = "PREF_SAVED_USER_TYPE";
        String PREF_PROMO_VALIDATION_KEY = "PREF_PROMO_VALIDATION_KEY";
        String PREF_IS_FIREBASE_LOGIN = "isFirebaseLogin";
        String PRO_DIALOG = "prodialog";
        String IS_PRO_ENABLE = "isProEnable";
        String IS_REWARDED_USER = "isRewardedUser";
        String IS_LEADERBORD = "isLeaderBoard";
        String IS_PAYMENT_HISTORY = "isPaymentHistory";
        String IS_MY_SUBSCRIPTION = "isMySubscription";
        String OTP_READ_NUMBER = "otpReadNumber";
        String NATIVE_AD_UNIT = "nativeAdUnit";
        String SPEAK_LANG = "speak_lang";
        String PLAYER_LOGGING = "player_logging";
        String IS_START_BILLING_SERVICE = "isStartBillingService";
        String SESSION_ID_KEY = "SESSION_ID_KEY";
        String TOP_BANNER_AD_UNIT_MOBFOX = "topBannerAdUnitMobFox";
        String TOP_BANNER_AD_UNIT_FACEBOOK = "topBannerAdUnitFacebook";
        String TOP_BANNER_AD_UNIT_DFP = "topBannerAdUnitDfp";
        String BOTTOM_BANNER_AD_UNIT_MOBFOX = "bottomBannerAdUnitMobFox";
        String BOTTOM_BANNER_AD_UNIT_FACEBOOK = "bottomBannerAdUnitFacebook";
        String BOTTOM_BANNER_AD_UNIT_DFP = "bottomBannerAdUnitDfp";
        String BACK_INTERSTITIAL_AD_UNIT_DFP = "backInterstitialAdUnitDfp";
        String BACK_INTERSTITIAL_AD_UNIT_FACEBOOK = "backInterstitialAdUnitFacebook";
        String BACK_INTERSTITIAL_AD_UNIT_MOBFOX = "backInterstitialAdUnitMobFox";
        String ProDialogPrevShowTime = "ProDialogPrevShowTime";
        String ProDialogTimeServer = "ProDialogTimeServer";
        String PROMO_TEXT1 = "PROMO_TEXT1";
        String PROMO_TEXT2 = "PROMO_TEXT2";
        /**
         * "chocolate_loaded" and "is_chocolate" on the next line are independent slots.
         * storeIsChocolateLoaded and getIsChocolateLoaded use this one, and saveIsChocolate and
         * getIsChocolate use the other.
         */
        String CHOCOLATE = "chocolate_loaded";
        String IS_CHOCOLATE = "is_chocolate";
        String ACTIVE_BANNER_TOP="activeBannerTop";
        String ACTIVE_BANNER_BOTTOM="activeBannerBottom";
        String ACTIVE_NATIVE_AD="activeNativeAd";
        String ACTIVE_INTERSTITIAL_AD="activeInterstitialAd";

    }

    /**
     * Returns the literal "YOUR_NATIVE_AD_PLACEMENT_ID" until storeNativeAdUnitId has run. A
     * caller that tests for an empty string therefore sees a non-empty id even when nothing was
     * stored.
     */
    public static String getNativeAdUnitId() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getString(PREF_KEYS.NATIVE_AD_UNIT, "YOUR_NATIVE_AD_PLACEMENT_ID");
    }


    /**
     * Passing null here removes the key, because that is how the Android editor treats putString
     * with null, so the getter goes back to its literal default. The in-memory value changes
     * before commit() returns; the commit result is ignored.
     */
    public static void storeNativeAdUnitId(String id) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.NATIVE_AD_UNIT, id);
        editor.commit();
    }

    /**
     * Defaults to true, so the feature reads as enabled until false has been stored. The
     * billing-service, rewarded-user, leaderboard, payment-history, subscription and
     * billing-enable getters below share this true default.
     */
    public static boolean getIsProEnable() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getBoolean(PREF_KEYS.IS_PRO_ENABLE, true);
    }

    /**
     * Uses the synchronous commit(), so a getIsProEnable call made right after this returns sees
     * the new value, on this thread or any other.
     */
    public static void storeIsProEnable(boolean isProEnable) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.IS_PRO_ENABLE, isProEnable);
        editor.commit();
    }

    /**
     * Returns true when the key is absent. A fresh install or cleared app data therefore reports
     * that the billing service should start.
     */
    public static boolean getIsStartBillingService() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getBoolean(PREF_KEYS.IS_START_BILLING_SERVICE, true);
    }

    public static void storeIsStartBillingService(boolean isStartBillingService) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.IS_START_BILLING_SERVICE, isStartBillingService);
        editor.commit();
    }

    /**
     * Stored under "isRewardedUser". getIsRewardedUser reads the same key and falls back to true,
     * so only an explicit false turns the flag off.
     */
    public static void storeIsRewardedUser(boolean isRewardedUser) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.IS_REWARDED_USER, isRewardedUser);
        editor.commit();
    }

    public static boolean getIsRewardedUser() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getBoolean(PREF_KEYS.IS_REWARDED_USER, true);
    }

    /**
     * Writes under IS_LEADERBORD, whose stored string is "isLeaderBoard". The getter must use the
     * same constant to see this value.
     */
    public static void storeIsLeaderBoard(boolean isLeaderBoard) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.IS_LEADERBORD, isLeaderBoard);
        editor.commit();
    }

    public static boolean getIsLeaderBoard() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getBoolean(PREF_KEYS.IS_LEADERBORD, true);
    }

    /**
     * Stored under "isPaymentHistory". Until this runs, getIsPaymentHistory reports true.
     */
    public static void storeIsPaymentHistory(boolean isPaymentHistory) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.IS_PAYMENT_HISTORY, isPaymentHistory);
        editor.commit();
    }

    public static boolean getIsPaymentHistory() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getBoolean(PREF_KEYS.IS_PAYMENT_HISTORY, true);
    }

    /**
     * Stored under "isMySubscription". Until this runs, getIsMySubscription reports true.
     */
    public static void storeIsMySubscription(boolean isMySubscription) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.IS_MY_SUBSCRIPTION, isMySubscription);
        editor.commit();
    }

    public static boolean getIsMySubscription() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getBoolean(PREF_KEYS.IS_MY_SUBSCRIPTION, true);
    }

    /**
     * A null value removes the key, and getOtpReadNumber then returns its fixed default again
     * instead of null.
     */
    public static void storeOtpReadNumber(String value) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.OTP_READ_NUMBER, value);
        editor.commit();
    }

    /**
     * Returns the fixed string "55274" until storeOtpReadNumber has saved something, so the result
     * is never empty unless an empty string was stored.
     */
    public static String getOtpReadNumber() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getString(PREF_KEYS.OTP_READ_NUMBER, "55274");
    }

    /**
     * An empty string is stored as is. A null removes the key, and getCgUrl then returns "".
     */
    public static void storeCgUrl(String value) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.CG_URL, value);
        editor.commit();
    }

    /**
     * Defaults to "", so callers cannot tell a missing URL from one stored as empty.
     */
    public static String getCgUrl() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getString(PREF_KEYS.CG_URL, "");
    }

    /**
     * Stored under "autoFinalConfirm". Together with storeAutoSubmitOtp and storeAutoFillOtp it
     * forms three independent flags; setting one does not change the others.
     */
    public static void storeAutoFinalConfirm(boolean isAutoFinalConfirm) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.AUTO_FINAL_CONFIRM, isAutoFinalConfirm);
        editor.commit();
    }

    /**
     * Defaults to false, unlike the true-by-default feature flags above. getAutoSubmitOtp and
     * getAutoFillOtp follow the same rule, so each automatic step stays off until true is stored.
     */
    public static boolean getAutoFinalConfirm() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getBoolean(PREF_KEYS.AUTO_FINAL_CONFIRM, false);
    }

    public static void storeAutoSubmitOtp(boolean isAutoSubmitOtp) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.AUTO_SUBMIT_OTP, isAutoSubmitOtp);
        editor.commit();
    }

    public static boolean getAutoSubmitOtp() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getBoolean(PREF_KEYS.AUTO_SUBMIT_OTP, false);
    }

    public static void storeAutoFillOtp(boolean isAutoFillOtp) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.AUTO_FILL_OTP, isAutoFillOtp);
        editor.commit();
    }

    public static boolean getAutoFillOtp() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getBoolean(PREF_KEYS.AUTO_FILL_OTP, false);
    }

    /**
     * Stored under "isBillingEnable". getIsBillingEnable returns true when this was never called.
     */
    public static void storeIsBillingEnable(boolean isBillingEnable) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.IS_BILLING_ENABLE, isBillingEnable);
        editor.commit();
    }

    public static boolean getIsBillingEnable() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getBoolean(PREF_KEYS.IS_BILLING_ENABLE, true);
    }

    /**
     * Writes the "chocolate_loaded" slot, which defaults to false. It does not touch the
     * "is_chocolate" slot written by saveIsChocolate.
     */
    public static void storeIsChocolateLoaded(boolean value) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.CHOCOLATE, value);
        editor.commit();
    }

    public static boolean getIsChocolateLoaded() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getBoolean(PREF_KEYS.CHOCOLATE, false);
    }

    /**
     * Unlike most setters, this one checks for a null context and a null preferences object and
     * returns without writing. It also uses apply() rather than commit(), so it does not block on
     * disk I/O and gives no success result.
     */
    public static void saveSessionId(String otpSenderId) {
        Context context = Global.getMyApplicationContext();
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        if (pref == null) {
            return;
        }
        pref.edit().putString(PREF_KEYS.SESSION_ID_KEY, otpSenderId).apply();
    }

    /**
     * Has three outcomes. It returns null when there is no application context or no preferences
     * object, "" when no session id was ever saved, and otherwise the saved string. Callers must
     * handle both null and empty.
     */
    public static String getSessionId() {
        Context context = Global.getMyApplicationContext();
        if (context == null) {
            return null;
        }
        SharedPreferences pref = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        if (pref == null) {
            return null;
        }
        return pref.getString(PREF_KEYS.SESSION_ID_KEY, "");
    }

    /**
     * Returns false until saveDialogActive(true) has been committed. The flag persists on disk, so
     * it keeps its last value across process restarts until it is reset.
     */
    public static boolean getDialogActive() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.DIALOG_KEY, false);
    }

    public static void saveDialogActive(boolean state) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.DIALOG_KEY, state);
        editor.commit();
    }

    /**
     * Takes a boxed Boolean. A null argument throws NullPointerException when it is unboxed for
     * putBoolean, before anything is written.
     */
    public static void saveIsFirstTime(Boolean isFirstTime) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.IS_FIRST_TIME, isFirstTime);
        editor.commit();
    }

    /**
     * Returns true until saveIsFirstTime(false) has been stored, so a new install or cleared data
     * reads as first time.
     */
    public static boolean getIsFirstTime() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.IS_FIRST_TIME, true);
    }

    /**
     * TOKEN_ID_TEMP and TOKEN_ID are separate slots. Saving one leaves the other unchanged, and
     * each getter returns "" until its own setter has run.
     */
    public static void saveTokenIDTemp(String id) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.TOKEN_ID_TEMP, id);
        editor.commit();
    }

    public static String getTokenIDTemp() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.TOKEN_ID_TEMP, "");
    }

    /**
     * Overwrites any previous token. A null argument removes the key, and getTokenID then returns
     * "".
     */
    public static void saveTokenID(String id) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.TOKEN_ID, id);
        editor.commit();
    }

    public static String getTokenID() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.TOKEN_ID, "");
    }

    /**
     * Stored under "USER_NAME" and read back by getUserName, which returns "" when unset or
     * removed by a null argument.
     */
    public static void saveUserName(String idx) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.USER_NAME, idx);
        editor.commit();
    }


    /**
     * Writes the "USER_EMAIL" slot, which is the one getUserEmail reads.
     */
    public static void saveUserEmail(String idx) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.USER_EMAIL, idx);
        editor.commit();
    }

    /**
     * Writes the "user_email_text" slot, not the "USER_EMAIL" slot, so getUserEmail does not
     * return what is stored here.
     */
    public static void saveUserEmail2(String idx) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.USER_EMAIL_TEXT, idx);
        editor.commit();
    }

    public static String getUserName() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.USER_NAME, "");
    }

    /**
     * Returns "" when saveUserEmail has not run. A value saved only through saveUserEmail2 is not
     * visible here.
     */
    public static String getUserEmail() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.USER_EMAIL, "");
    }

    /**
     * Stored under the string "ReferralBy" and read by getReferralBy. It does not touch the
     * "ReferralBy_key" slot used by saveReferral.
     */
    public static void saveReferralBy(String idx) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext()
                .getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.PREFERENCE_REFERRAL_BY, idx);
        editor.commit();
    }

    public static String getReferralBy() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.PREFERENCE_REFERRAL_BY, "");
    }


    /**
     * Stored under the string "ReferralBy_key" and read by getReferral. It is independent of
     * saveReferralBy.
     */
    public static void saveReferral(String idx) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext()
                .getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.PREFERENCE_USER_REFERRAL, idx);
        editor.commit();
    }

    public static String getReferral() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.PREFERENCE_USER_REFERRAL, "");
    }


    /**
     * Stored under "fcmToken". getFcmToken returns "" until this has run, and again after a null
     * removes the key.
     */
    public static void saveFcmToken(String fcmToken) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.FCM_TOKEN, fcmToken);
        editor.commit();
    }

    public static String getFcmToken() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.FCM_TOKEN, "");
    }

    /**
     * Stores the int under PREFERENCE_BANNER_COUNT. getBannerCountDivider returns 0 until this
     * runs, so callers see 0 as the unset value.
     */
    public static void saveBannerCountDivider(int bannerCountDivider) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext()
                .getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREF_KEYS.PREFERENCE_BANNER_COUNT, bannerCountDivider);
        editor.commit();
    }

    public static int getBannerCountDivider() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getInt(PREF_KEYS.PREFERENCE_BANNER_COUNT, 0);
    }


    /**
     * Stored under the string "PREFERENCE_INTRSTITIAL_COUNT", spelled as shown. A getter must use
     * the same constant to find it.
     */
    public static void saveInterstitialCountDivider(int interstitialCountDivider) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREF_KEYS.PREFERENCE_INTRSTITIAL_COUNT, interstitialCountDivider);
        editor.commit();
    }

    /**
     * Returns 0 when nothing was stored. A stored 0 and a missing value look the same.
     */
    public static int getInterstitialCountDivider() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getInt(PREF_KEYS.PREFERENCE_INTRSTITIAL_COUNT, 0);
    }


    /**
     * Defaults to false through getIsCrossPromotionVisible, so cross promotion stays hidden until
     * true is stored.
     */
    public static void saveIsCrossPromotionVisible(boolean isCPVisible) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PREFERENCE_CROSS_PROMOTION, isCPVisible);
        editor.commit();
    }

    public static boolean getIsCrossPromotionVisible() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.PREFERENCE_CROSS_PROMOTION, false);
    }

    /**
     * Stored under PREFERENCE_CP_COUNT. getCPCountDivider returns 0 until this runs.
     */
    public static void saveCPCountDivider(int CpCountDivider) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREF_KEYS.PREFERENCE_CP_COUNT, CpCountDivider);
        editor.commit();
    }

    public static int getCPCountDivider() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getInt(PREF_KEYS.PREFERENCE_CP_COUNT, 0);
    }

    /**
     * The flag is committed to disk, so it keeps its last value after the process restarts. If
     * true was stored last, getIsVideoAdPlaying still returns true until false is written.
     */
    public static void saveIsVideoAdPlaying(boolean isVideoAdPlaying) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PREFERENCE_VIDEO_ADD, isVideoAdPlaying);
        editor.commit();
    }

    public static boolean getIsVideoAdPlaying() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.PREFERENCE_VIDEO_ADD, false);
    }

    /**
     * Writes the string under PREFERENCE_USER_BALANCE. It is independent of the int balance kept
     * by setBalance.
     */
    public static void storeCurrency(String currency) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.PREFERENCE_USER_BALANCE, currency);
        editor.commit();
    }

    /**
     * Defaults to a single space " ", not "". TextUtils.isEmpty(" ") is false, so an emptiness
     * check treats the unset case as a stored value.
     */
    public static String retrieveCurrency() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.PREFERENCE_USER_BALANCE, " ");
    }

    public static void storeIsBalanceChanged(boolean isBalanceChanged) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.IS_BALANCE_CHANGED, isBalanceChanged);
        editor.commit();
    }

    /**
     * Returns false until storeIsBalanceChanged(true) has been committed.
     */
    public static boolean retrieveIsBalanceChanged() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.IS_BALANCE_CHANGED, false);
    }

    /**
     * Uses the caller's Context instead of Global, so it works only when a non-null Context is
     * supplied. The boolean is stored under PREF_REFERRER_DISPATCH_SUCCESS_KEY exactly as given.
     */
    public static void storeReferrerDispatchPending(final Context context, final boolean referrerDispatchPending) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PREF_REFERRER_DISPATCH_SUCCESS_KEY, referrerDispatchPending);
        editor.commit();
    }

    /**
     * Reads the same key that storeReferrerDispatchPending writes and returns false when it was
     * never written.
     */
    public static boolean isReferrerDispatchPending(final Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getBoolean(PREF_KEYS.PREF_REFERRER_DISPATCH_SUCCESS_KEY, false);
    }

    /**
     * Stores the exact value given and does not increment anything. Counting is a read through
     * retrieveCountOfVideoPlayedByUser followed by this call, and the two calls are not one atomic
     * step.
     */
    public static void storeCountOfVideoPlayedByUser(int countOfVideo) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREF_KEYS.PREF_COUNT_OF_VIDEO, countOfVideo);
        editor.commit();
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public static int retrieveCountOfVideoPlayedByUser() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getInt(PREF_KEYS.PREF_COUNT_OF_VIDEO, 0);
    }


    /**
     * Stores the interval under PREF_L_NATAD_DIV. retrieveIntvlCountofLNatAd returns 0 until this
     * runs.
     */
    public static void storeIntvlCountofLNatAd(int intvlCountofLNatad) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREF_KEYS.PREF_L_NATAD_DIV, intvlCountofLNatad);
        editor.commit();
    }


    public static int retrieveIntvlCountofLNatAd() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getInt(PREF_KEYS.PREF_L_NATAD_DIV, 0);
    }


    public static void storeIntvlCountofMNatAd(int intvlCountofMNatad) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREF_KEYS.PREF_M_NATAD_DIV, intvlCountofMNatad);
        editor.commit();
    }


    /**
     * Defaults to 10, unlike the L native-ad interval and the interstitial interval, which default
     * to 0. Before anything is stored, the two native-ad getters therefore return different
     * values, 0 and 10.
     */
    public static int retrieveIntvlCountofMNatAd() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getInt(PREF_KEYS.PREF_M_NATAD_DIV, 10);
    }


    /**
     * Stored under PREF_VIDEO_PLAYER_INTERVAL_INST. retrieveIntvlCountofInterstitial returns 0
     * until this runs.
     */
    public static void storeIntvlCountofInterstitial(int intvlCountofInterstitial) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREF_KEYS.PREF_VIDEO_PLAYER_INTERVAL_INST, intvlCountofInterstitial);
        editor.commit();
    }


    public static int retrieveIntvlCountofInterstitial() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getInt(PREF_KEYS.PREF_VIDEO_PLAYER_INTERVAL_INST, 0);
    }


    /**
     * The L native-ad visibility flag. Like the M, interstitial, back-interstitial, player and
     * banner visibility flags that follow, it defaults to false when read.
     */
    public static void storeIsLNatAdVisible(boolean isLNatAdVisible) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PREF_L_NATAD, isLNatAdVisible);
        editor.commit();
    }


    public static boolean retrieveIsLNatAdVisible() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.PREF_L_NATAD, false);
    }


    public static void storeIsMNatAdVisible(boolean isMNatAdVisible) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PREF_M_NATAD, isMNatAdVisible);
        editor.commit();
    }


    public static boolean retrieveIsMNatAdVisible() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.PREF_M_NATAD, false);
    }


    /**
     * Stored under PREF_IS_INTERST. retrieveIsInstVisible returns false until true is committed.
     */
    public static void storeIsInstVisible(boolean isInstVisible) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PREF_IS_INTERST, isInstVisible);
        editor.commit();
    }


    public static boolean retrieveIsInstVisible() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.PREF_IS_INTERST, false);
    }


    /**
     * Writes under PREF_ISBACK_INST_ADMOB, whose stored string is "PREF_ISBACK_INST".
     */
    public static void storeIsInstBackVisible(boolean isInstBackVisible) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PREF_ISBACK_INST_ADMOB, isInstBackVisible);
        editor.commit();
    }


    public static boolean retrieveIsInstBackVisible() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.PREF_ISBACK_INST_ADMOB, false);
    }

    /**
     * Writes the PREF_VIDEO_PLAYER_INST_ADMOB slot, which retrieveIsInstPlayerVisible reads.
     * storeIsVideoInstPlayerVisible uses a different slot.
     */
    public static void storeIsPlayerVideoAdVisible(boolean isVideoPlayerInstVisible) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PREF_VIDEO_PLAYER_INST_ADMOB, isVideoPlayerInstVisible);
        editor.commit();
    }

    public static boolean retrieveIsInstPlayerVisible() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.PREF_VIDEO_PLAYER_INST_ADMOB, false);
    }

    /**
     * Writes the PREF_VIDEO_PLAYER_INST_VUNGLE slot, which retrieveIsVideoInstPlayerVisible reads.
     * It is independent of storeIsPlayerVideoAdVisible.
     */
    public static void storeIsVideoInstPlayerVisible(boolean isVideoPlayerInstVisible) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PREF_VIDEO_PLAYER_INST_VUNGLE, isVideoPlayerInstVisible);
        editor.commit();
    }

    public static boolean retrieveIsVideoInstPlayerVisible() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.PREF_VIDEO_PLAYER_INST_VUNGLE, false);
    }

    /**
     * Stored under PREF_IS_BANNER_ADMOB. retrieveIsBanner returns false until true is committed.
     */
    public static void storeIsBanner(boolean isBannerVisible) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PREF_IS_BANNER_ADMOB, isBannerVisible);
        editor.commit();
    }

    public static boolean retrieveIsBanner() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.PREF_IS_BANNER_ADMOB, false);
    }

    /**
     * From here on, most accessors take a Context argument instead of calling Global. They still
     * open the same PREF_USER_INFO file, and a null context throws NullPointerException.
     */
    public static void storeIsBannerPlayerFooter(boolean isBannerPlayerFooter, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PREF_IS_BANNER_PLAYER_FOOTER, isBannerPlayerFooter);
        editor.commit();
    }

    public static boolean retrieveIsBannerPlayerFooter(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.PREF_IS_BANNER_PLAYER_FOOTER, false);
    }

    /**
     * Stored under PREF_IS_BROWSE_AND_EARN. retrieveIsBrowseAndEarn returns false until true is
     * committed.
     */
    public static void storeIsBrowseAndEarn(boolean isBrowseAndEarn, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PREF_IS_BROWSE_AND_EARN, isBrowseAndEarn);
        editor.commit();
    }

    public static boolean retrieveIsBrowseAndEarn(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.PREF_IS_BROWSE_AND_EARN, false);
    }

    /**
     * Stored under PREF_IS_HOME_BALANCE. retrieveIsHomeBalance returns false until true is
     * committed.
     */
    public static void storeIsHomeBalance(boolean isHomeBalance, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PREF_IS_HOME_BALANCE, isHomeBalance);
        editor.commit();
    }

    public static boolean retrieveIsHomeBalance(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.PREF_IS_HOME_BALANCE, false);
    }

    public static void storeIsPreRollYUME(boolean isPreRollYUMEEnable, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PREF_IS_PRE_ROLL_YUME, isPreRollYUMEEnable);
        editor.commit();
    }

    /**
     * Defaults to true, unlike the other Context-based flags around it, which default to false.
     * Pre-roll therefore reads as enabled until false is stored.
     */
    public static boolean retrieveISPreRollYUME(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.PREF_IS_PRE_ROLL_YUME, true);
    }

    /**
     * Stored under PREF_IS_TOUR_SCREEN. retrieveIsTourScreenShowing returns false until true is
     * committed.
     */
    public static void storeIsTourScreenShowing(boolean isTourScreenShowed, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PREF_IS_TOUR_SCREEN, isTourScreenShowed);
        editor.commit();
    }

    public static boolean retrieveIsTourScreenShowing(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.PREF_IS_TOUR_SCREEN, false);
    }

    /**
     * Stores a long under PREF_APP_BROWSE_TIME. The unit is whatever the caller passes; this
     * method does not convert it.
     */
    public static void storeTimeForAppBrowse(long time, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(PREF_KEYS.PREF_APP_BROWSE_TIME, time);
        editor.commit();
    }

    /**
     * Returns -1 when nothing was stored, so callers can tell "never set" from a stored 0,
     * provided no one stores -1 itself.
     */
    public static long retrieveTimeForAppBrowse(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getLong(PREF_KEYS.PREF_APP_BROWSE_TIME, -1);
    }

    public static void storeDeviceId(String deviceId, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.PREF_IS_DEVICE_ID, deviceId);
        editor.commit();
    }

    public static String retrieveDeviceId(Context context) {
        return retrieveAdvertisingId(context);
    }

    /**
     * Stored under PREF_IS_AGE_VERIFIED. retrieveIsAgeVerified returns false until true is
     * committed.
     */
    public static void storeIsAgeVerified(boolean isAgeVerified, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PREF_IS_AGE_VERIFIED, isAgeVerified);
        editor.commit();
    }

    public static boolean retrieveIsAgeVerified(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.PREF_IS_AGE_VERIFIED, false);
    }

    /**
     * Saves the message text under PREF_IS_AGE_VERIFIED_MSG. A null removes it, and the getter
     * then returns "".
     */
    public static void storeAgeVerificationMsg(String ageVerificationMsg, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.PREF_IS_AGE_VERIFIED_MSG, ageVerificationMsg);
        editor.commit();
    }

    public static String retrieveAgeVerificationMsg(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.PREF_IS_AGE_VERIFIED_MSG, "");
    }

    /**
     * Stored under PREF_ADVERTISING_ID and read back by retrieveAdvertisingId, which returns ""
     * when unset.
     */
    public static void storeAdvertisingId(String advertisingId, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.PREF_ADVERTISING_ID, advertisingId);
        editor.commit();
    }

    public static String retrieveAdvertisingId(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.PREF_ADVERTISING_ID, "");
    }

    /**
     * Stores an int status under PREF_TIMER_STATUS. retrieveTimerStatus returns -1 until this
     * runs, so -1 means unset.
     */
    public static void storeTimerStatus(int timerStatus, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREF_KEYS.PREF_TIMER_STATUS, timerStatus);
        editor.commit();
    }

    public static int retrieveTimerStatus(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getInt(PREF_KEYS.PREF_TIMER_STATUS, -1);
    }

    /**
     * Stored under PREF_CPI_PROMO_NETWORK_HIT_STATUS. retrieveCpiPromoNetworkHit returns false
     * until true is committed.
     */
    public static void storeCpiPromoNetworkHit(boolean isNetworkHit, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PREF_CPI_PROMO_NETWORK_HIT_STATUS, isNetworkHit);
        editor.commit();
    }

    public static boolean retrieveCpiPromoNetworkHit(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.PREF_CPI_PROMO_NETWORK_HIT_STATUS, false);
    }

    /**
     * Saves the key string under PREF_PROMO_VALIDATION_KEY. retrievePromovalidationKey returns ""
     * when it is absent.
     */
    public static void storePromoValidationKey(String key, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.PREF_PROMO_VALIDATION_KEY, key);
        editor.commit();
    }

    public static String retrievePromovalidationKey(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.PREF_PROMO_VALIDATION_KEY, "");
    }

    /**
     * Reads from the separate file named "KEY_PREF_VIDEO_AD_PLAYBACK", not PREF_USER_INFO, and
     * returns 0 when no start point was stored.
     */
    public static long getVideoAdStartAt(Context context) {
        return context.getSharedPreferences(PREF_KEYS.KEY_PREF_VIDEO_AD_PLAYBACK
                , Context.MODE_PRIVATE).getLong(PREF_KEYS.KEY_PREF_VIDEO_AD_START_AT, 0);
    }

    /**
     * Uses apply(), so the new value is visible to getVideoAdStartAt at once while the disk write
     * finishes in the background. It writes the same second file that getVideoAdStartAt reads.
     */
    public static void setVideoAdStartAt(Context context, long startAt) {
        context.getSharedPreferences(PREF_KEYS.KEY_PREF_VIDEO_AD_PLAYBACK, Context.MODE_PRIVATE).edit().putLong(PREF_KEYS.KEY_PREF_VIDEO_AD_START_AT, startAt).apply();
    }

    /**
     * Also reads the separate video-ad file. It returns 0 when no interval was stored, so an unset
     * interval and a stored zero look the same.
     */
    public static long getVideoAdInterval(Context context) {
        return context.getSharedPreferences(PREF_KEYS.KEY_PREF_VIDEO_AD_PLAYBACK
                , Context.MODE_PRIVATE).getLong(PREF_KEYS.KEY_PREF_VIDEO_AD_INTERVAL, 0);
    }

    /**
     * Stores the interval with apply() in the separate video-ad file, next to the start-at value.
     */
    public static void setVideoAdInterval(Context context, long time) {
        context.getSharedPreferences(PREF_KEYS.KEY_PREF_VIDEO_AD_PLAYBACK, Context.MODE_PRIVATE).edit().putLong(PREF_KEYS.KEY_PREF_VIDEO_AD_INTERVAL, time).apply();
    }

    /**
     * When the key is absent, the default comes from R.string.DEFAULT_LANGUAGE, resolved through
     * the given context. The fallback therefore follows that context's resource configuration. A
     * stored value, even "", is returned as is.
     */
    public static String getPreferLanguage(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getString(PREF_KEYS.PREF_SAVED_LANGUAGE, context.getString(R.string.DEFAULT_LANGUAGE));
    }

    /**
     * Uses apply(). Storing "" keeps the key present, so getPreferLanguage then returns "" rather
     * than the resource default, which is used only when the key is missing.
     */
    public static void setPreferLanguage(Context context, String upiId) {
        context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).edit().putString(PREF_KEYS.PREF_SAVED_LANGUAGE, upiId).apply();
    }

    /**
     * Returns "free" when no user type was stored.
     */
    public static String getUserType(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getString(PREF_KEYS.PREF_SAVED_USER_TYPE, "free");
    }

    /**
     * Does nothing for a null or empty argument. Otherwise it compares the argument with the
     * stored type, treated as "free" when absent, ignoring case. Only on a difference does it save
     * the new type, clear the network cache, and rewrite the preferred language. For example, with
     * nothing stored, "FREE" matches "free", so nothing changes and getUserType still returns
     * "free". "Pro" differs, so it is saved, and a later "PRO" then counts as equal.
     */
    public static void setUSerType(Context context, String upiId) {
        if (!TextUtils.isEmpty(upiId)) {
            final SharedPreferences sharedpreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
            // Because equalsIgnoreCase is used, a case-only change is never written, so the stored
            // spelling stays as first saved.
            if (!upiId.equalsIgnoreCase(sharedpreferences.getString(PREF_KEYS.PREF_SAVED_USER_TYPE, "free"))) {
                sharedpreferences.edit().putString(PREF_KEYS.PREF_SAVED_USER_TYPE, upiId).apply();
                // Runs only when the type actually changed, so a repeated call with the same type
                // keeps cached network data.
                NetworkManager.clearCache();
                // getPreferLanguage returns the resource default when no language was stored.
                // After the two writes below, that default is therefore stored explicitly.
                String preferLanguage = getPreferLanguage(context);
                // Writing "" and then the original value is two separate edits that leave the
                // language where it was. Unless the original was already "", each edit changes the
                // value, so any registered change listener for this key is notified.
                setPreferLanguage(context, "");
                setPreferLanguage(context, preferLanguage);
            }

        }
    }

    /**
     * Returns the int balance, 0 when unset. It is unrelated to the string kept by storeCurrency.
     */
    public static int getBalance(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getInt(PREF_KEYS.PREF_SAVED_BALANCE, 0);
    }

    /**
     * Uses apply(), so getBalance sees the new value at once while the disk write happens in the
     * background.
     */
    public static void setBalance(Context context, int status) {
        context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).edit().putInt(PREF_KEYS.PREF_SAVED_BALANCE, status).apply();
    }

    /**
     * Returns false until setBalanceToggle(context, true) has been applied.
     */
    public static boolean getBalanceToggle(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getBoolean(PREF_KEYS.PREF_SAVED_BALANCE_TOGGLE, false);
    }

    public static void setBalanceToggle(Context context, boolean flag) {
        context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).edit().putBoolean(PREF_KEYS.PREF_SAVED_BALANCE_TOGGLE, flag).apply();
    }

    /**
     * Defaults to true when nothing was stored. Only an explicit storeIsFirebaseLogin(context,
     * false) makes it return false.
     */
    public static boolean getIsFirebaseLogin(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getBoolean(PREF_KEYS.PREF_IS_FIREBASE_LOGIN, true);
    }

    /**
     * Uses apply(), unlike the commit-based flag setters, so it does not block the caller on disk
     * I/O.
     */
    public static void storeIsFirebaseLogin(Context context, boolean isFirebaseLogin) {
        context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).edit().putBoolean(PREF_KEYS.PREF_IS_FIREBASE_LOGIN, isFirebaseLogin).apply();
    }

    /**
     * Stored under "prodialog". retrieveEnableProDialog returns false until true is committed.
     */
    public static void storeEnableProDialog(boolean isProDialogEnable, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PRO_DIALOG, isProDialogEnable);
        editor.commit();
    }

    public static boolean retrieveEnableProDialog(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.PRO_DIALOG, false);
    }

    /**
     * Serializes the Language object to JSON with Gson and stores the text under "speak_lang". A
     * null language is stored as the JSON text "null".
     */
    public static void storeCurrentSpeakingLang(Language language, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(language);
        editor.putString(PREF_KEYS.SPEAK_LANG, json);
        editor.commit();
    }

    /**
     * Builds a fallback Language, serializes it to JSON and passes that JSON as the default to
     * getString. The unset case and the stored case then both go through the same parse step and
     * yield a fresh Language object.
     */
    public static Language retrieveCurrentSpeakingLang(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        Language language = new Language();
        language.setName("English");
        language.setCode("en");
        language.setSpeakCode("en_IN");

        language.setMsg("Speak to search");
        // Returns the stored JSON, or the fallback's JSON when "speak_lang" is absent.
        String data = sharedPreferences.getString(PREF_KEYS.SPEAK_LANG, gson.toJson(language));
        // If the stored text is "null", Gson returns null here, so callers can get a null
        // Language. Malformed JSON makes Gson throw JsonSyntaxException.
        language = gson.fromJson(data, Language.class);
        return language;
    }

    /**
     * Stored under "player_logging". retrievePlayerLogging returns false until true is committed.
     */
    public static void storeEnablePlayerLogging(boolean isPlayerLogging, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.PLAYER_LOGGING, isPlayerLogging);
        editor.commit();
    }

    public static boolean retrievePlayerLogging(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.PLAYER_LOGGING, false);
    }

    /**
     * Saves the chosen ad source for the top banner under "activeBannerTop". getTopBannerAdChoice
     * returns "" until this runs.
     */
    public static void saveTopBannerAdChoice(String topBannerAdChoice, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.ACTIVE_BANNER_TOP, topBannerAdChoice);
        editor.commit();
    }

    public static String getTopBannerAdChoice(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.ACTIVE_BANNER_TOP, "");
    }

    /**
     * Saves the chosen ad source for the bottom banner under "activeBannerBottom", which is
     * independent of the top banner choice.
     */
    public static void saveBottomBannerAdChoice(String bottomBannerAdChoice, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.ACTIVE_BANNER_BOTTOM, bottomBannerAdChoice);
        editor.commit();
    }

    public static String getBottomBannerAdChoice(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.ACTIVE_BANNER_BOTTOM, "");
    }

    /**
     * Saves the native ad choice under "activeNativeAd". The getter returns "" when it is absent.
     */
    public static void saveNativeAdChoice(String nativeAdChoice, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.ACTIVE_NATIVE_AD, nativeAdChoice);
        editor.commit();
    }

    public static String getNativeAdChoice(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.ACTIVE_NATIVE_AD, "");
    }

    public static void saveInterstitialAdChoice(String interstitialAdChoice, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.ACTIVE_INTERSTITIAL_AD, interstitialAdChoice);
        editor.commit();
    }

    /**
     * Unlike the other three ad-choice getters, which default to "", this one returns a fixed
     * non-empty string when nothing was saved. The interstitial choice is therefore never empty
     * unless "" was stored.
     */
    public static String getInterstitialAdChoice(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.ACTIVE_INTERSTITIAL_AD, "dfp_interstitial");
    }

    /**
     * Stores one of nine ad-unit ids: the top banner, bottom banner and back interstitial slots,
     * each with three provider keys. Each id is kept under its own key and read by a matching
     * getter that returns "" when unset.
     */
    public static void saveTopBannerAdUnitFacebook(String topBannerAdUnitFacebook, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.TOP_BANNER_AD_UNIT_FACEBOOK, topBannerAdUnitFacebook);
        editor.commit();
    }

    public static String getTopBannerAdUnitFacebook(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.TOP_BANNER_AD_UNIT_FACEBOOK, "");
    }

    /**
     * Another top-banner unit id. It is kept under its own key, separate from the other two
     * top-banner ids.
     */
    public static void saveTopBannerAdUnitDfp(String topBannerAdUnitDfp, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.TOP_BANNER_AD_UNIT_DFP, topBannerAdUnitDfp);
        editor.commit();
    }

    public static String getTopBannerAdUnitDfp(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.TOP_BANNER_AD_UNIT_DFP, "");
    }

    public static void saveTopBannerAdUnitMobFox(String topBannerAdUnitMobFox, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.TOP_BANNER_AD_UNIT_MOBFOX, topBannerAdUnitMobFox);
        editor.commit();
    }

    public static String getTopBannerAdUnitMobFox(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.TOP_BANNER_AD_UNIT_MOBFOX, "");
    }

    /**
     * First of the three bottom-banner unit ids. Saving one does not affect the top-banner ids
     * stored above.
     */
    public static void saveBottomBannerAdUnitFacebook(String bottomBannerAdUnitFacebook, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.BOTTOM_BANNER_AD_UNIT_FACEBOOK, bottomBannerAdUnitFacebook);
        editor.commit();
    }

    public static String getBottomBannerAdUnitFacebook(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.BOTTOM_BANNER_AD_UNIT_FACEBOOK, "");
    }

    public static void saveBottomBannerAdUnitMobFox(String bottomBannerAdUnitMobFox, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.BOTTOM_BANNER_AD_UNIT_MOBFOX, bottomBannerAdUnitMobFox);
        editor.commit();
    }

    public static String getBottomBannerAdUnitMobFox(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.BOTTOM_BANNER_AD_UNIT_MOBFOX, "");
    }

    /**
     * Bottom-banner unit id under BOTTOM_BANNER_AD_UNIT_DFP, read back by
     * getBottomBannerAdUnitDfp.
     */
    public static void saveBottomBannerAdUnitDfp(String bottomBannerAdUnitDfp, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.BOTTOM_BANNER_AD_UNIT_DFP, bottomBannerAdUnitDfp);
        editor.commit();
    }

    public static String getBottomBannerAdUnitDfp(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.BOTTOM_BANNER_AD_UNIT_DFP, "");
    }

    /**
     * First of the three back-interstitial unit ids. Each defaults to "" when read before it is
     * saved.
     */
    public static void saveBackInterstitialAdUnitDfp(String backInterstitialAdUnitDfp, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.BACK_INTERSTITIAL_AD_UNIT_DFP, backInterstitialAdUnitDfp);
        editor.commit();
    }

    public static String getBackInterstitialAdUnitDfp(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.BACK_INTERSTITIAL_AD_UNIT_DFP, "");
    }

    public static void saveBackInterstitialAdUnitFacebook(String backInterstitialAdUnitFacebook, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.BACK_INTERSTITIAL_AD_UNIT_FACEBOOK, backInterstitialAdUnitFacebook);
        editor.commit();
    }

    public static String getBackInterstitialAdUnitFacebook(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.BACK_INTERSTITIAL_AD_UNIT_FACEBOOK, "");
    }

    /**
     * Writes its argument to the BACK_INTERSTITIAL_AD_UNIT_MOBFOX slot, which
     * getBackInterstitialAdUnitMobfox reads.
     */
    public static void saveBackInterstitialAdUnitMobfox(String backInterstitialAdUnitFacebook, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.BACK_INTERSTITIAL_AD_UNIT_MOBFOX, backInterstitialAdUnitFacebook);
        editor.commit();
    }

    public static String getBackInterstitialAdUnitMobfox(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.BACK_INTERSTITIAL_AD_UNIT_MOBFOX, "");
    }


    /**
     * Stores a long under "ProDialogPrevShowTime". getProDialogPrevShowTime returns 0 until it is
     * set, and the unit is whatever the caller supplies.
     */
    public static void saveProDialogPrevShowTime(long prevShowTime, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(PREF_KEYS.ProDialogPrevShowTime, prevShowTime);
        editor.commit();
    }

    public static long getProDialogPrevShowTime(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getLong(PREF_KEYS.ProDialogPrevShowTime, 0);
    }


    /**
     * Stores a long under "ProDialogTimeServer", separate from the previous-show time. Its getter
     * also returns 0 when unset.
     */
    public static void saveProDialogShowTimeServer(long showTimeServer, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(PREF_KEYS.ProDialogTimeServer, showTimeServer);
        editor.commit();
    }

    public static long getProDialogShowTimeServer(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getLong(PREF_KEYS.ProDialogTimeServer, 0);
    }


    /**
     * Uses the Global application context like the early accessors. A null promoText1 removes the
     * key, and getPromoText1 then returns "".
     */
    public static void savePromoText1(String promoText1) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.PROMO_TEXT1, promoText1);
        editor.commit();
    }

    public static String getPromoText1() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.PROMO_TEXT1, "");
    }

    /**
     * Same pattern as savePromoText1 but with its own key, so the two texts are independent.
     */
    public static void savePromoText2(String promoText2) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.PROMO_TEXT2, promoText2);
        editor.commit();
    }

    public static String getPromoText2() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.PROMO_TEXT2, "");
    }

    /**
     * Writes the "is_chocolate" slot, which defaults to false. It is independent of
     * "chocolate_loaded".
     */
    public static void saveIsChocolate(boolean isChocolate, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEYS.IS_CHOCOLATE, isChocolate);
        editor.commit();
    }

    public static boolean getIsChocolate(Context context) {
        return context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(PREF_KEYS.IS_CHOCOLATE, false);
    }

    /**
     * Saves the profile icon string under "USER_ICON". getUserIcon returns "" until it is set or
     * after a null removes it.
     */
    public static void saveUserIcon(String profileIcon) {
        SharedPreferences sharedPreferences = Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEYS.USER_ICON, profileIcon);
        editor.commit();
    }

    public static String getUserIcon() {
        return Global.getMyApplicationContext().getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE)
                .getString(PREF_KEYS.USER_ICON, "");
    }

}
