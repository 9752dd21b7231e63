/*
 * Builds the request URLs and holds the shared constants for the app's server calls. Three base
 * addresses are read from string resources when the class loads, and the nested SERVICE_URL
 * interface either joins them with script names or keeps bare script names for the builders. Most
 * builder methods follow one pattern: scheme, raw authority, the PATH1 resource as the first path
 * segment, one endpoint segment, then fixed query parameters in call order. appendMapParams then
 * adds the stored session id and any extra map entries. The getUrlFromPost family turns a POST
 * target plus a JSON body into one GET-style URL.
 */
package com.zalveza.first.cut.utils;

import android.content.Context;
import android.net.Uri;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class AppSettings
{


    /**
     * Read from resources during class initialisation, so Global.getMyApplicationContext() must
     * already return a usable context the first time AppSettings or SERVICE_URL is touched;
     * otherwise class loading fails and every later use of the class fails with it.
     */
    public static final String BASE_URL = Global.getMyApplicationContext().getString(R.string.BASE_URL);
    public static final String PORTAL_URL = Global.getMyApplicationContext().getString(R.string.PORTAL_URL);
    public static final String PROMO_HOST = Global.getMyApplicationContext().getString(R.string.PROMO_HOST);
    public static final boolean ENABLE_DEV_PATH = false;
    public static final boolean ENABLE_NETWORK_CACHE = false;
    /**
     * Two links to the same store listing: an https form that any browser can open, and a market:
     * scheme form that Android hands to the installed store app.
     */
    public static final String playstoreUrl = "https://play.google.com/store/apps/details?id=com.zalveza.first.cut&hl=en";
    public static final String marketUrl = "market://details?id=com.zalveza.first.cut&hl=en";
    /**
     * Interface fields are implicitly public, static and final, so the explicit modifiers on some
     * later entries change nothing. Entries built from BASE_URL or PORTAL_URL are resolved when
     * this interface is initialised, which forces AppSettings to initialise first.
     */
    public interface SERVICE_URL
    {
        /**
         * Bare script names like this one carry no host. They fit the path argument of the builder
         * methods below, which put them as a single segment after PATH1, for example
         * categoryUrl(..., CATEGORY_DATA, ...).
         */
        String CHANNEL_LIST = "dynamic_channel_list.php";
        /**
         * Full addresses are plain string concatenation with no separator added, so whatever slash
         * is needed must already be at the end of BASE_URL.
         */
        String ADD_VIDEO_TO_PLAYLIST = AppSettings.BASE_URL + "add_watch_later.php";
        String ABOUT_US = AppSettings.BASE_URL + "api-static-serve/about-us.php";
        String ADD_USER_ACCOUNT = AppSettings.BASE_URL + "adduseraccount.php";
        String ALL_COMMENTS = AppSettings.BASE_URL + "showAllComments.php";
        String CHECKING_BILLING_SERVICE = AppSettings.PORTAL_URL + "/billing/firstcut/billingService.php";
        String CONTACT_US = AppSettings.BASE_URL + "api-static-serve/contact-us.php";
        /**
         * From here through CONTENT_PRIMIUM_TRIAL the values are plain keys and tags rather than
         * endpoints. Comparisons against them must match the exact case, for example "youTube".
         */
        String CONTENT_URL = "ContentUrl";
        String CONTENT_ID = "ContentId";
        String TITLE = "Title";
        String CONTENT_TYPE = "ContentType";
        String PLAYER_TYPE = "PlayerType";
        String YOUTUBE_CONTENT_ID = "YoutubeContentId";
        String YOUTUBE = "youTube";
        String CONTENT_FREE = "free";
        String CONTENT_PRIMIUM = "premium";
        String CONTENT_PRIMIUM_TRIAL = "premiumTrial";

        /**
         * Tag strings grouped by provider and ad format (banner, interstitial, native). Each group
         * follows the same prefix_format pattern.
         */
        String FACEBOOK_BANNER = "facebook_banner";
        String FACEBOOK_INTERSTITIAL = "facebook_interstitial";
        String FACEBOOK_NATIVE = "facebook_native";

        String DFP_BANNER = "dfp_banner";
        String DFP_INTERSTITIAL = "dfp_interstitial";
        String DFP_NATIVE = "dfp_native";


        String MOBFOX_BANNER = "mobfox_banner";
        String MOBFOX_INTERSTITIAL = "mobfox_interstitial";
        String MOBFOX_NATIVE = "mobfox_native";
        /**
         * Three-state tag values. Note that NO is the only one that is not the upper-case form of
         * its name's spelling pattern used above.
         */
        String REQUIRED = "REQUIRED";
        String OPTIONAL = "OPTIONAL";
        String NO = "NO";

        String INHOUSE = "inHouse";

        String PAYTM_PKG = "net.one97.paytm";

        String CREATE_PLAYLIST = AppSettings.BASE_URL + "add_playlist_name.php";
        String CATEGORY_DATA = "dynamic_category_page.php";
        String DELETE_USER_ACCOUNT = AppSettings.BASE_URL + "deleteRedeemAcc.php";

        String DISCLAIMER = AppSettings.BASE_URL + "api-static-serve/disclaimer.php";
        String DISLIKE = "dislike";

        String EDIT_USER_ACCOUNT = AppSettings.BASE_URL + "editRedeemAcc.php";
        String EXTRA_BUNDLE = "extraBundle";
        String DRAWER_CATEGORY = AppSettings.BASE_URL + "dynamic_getcategory.php";
        String FAQs = AppSettings.BASE_URL + "api-static-serve/faq.php";
        String GET_AUTO_SUGGESTION = "dynamic_autosuggest_search.php";
        String GET_CHANNEL_HOME = "channelHome.php";
        String GET_CHANNEL_CATEGORIES = "channelCategory.php";
        String GET_CHANNEL_CATEGORY_DETAIL = "channelCategoryDetail.php";
        String GET_CHANNEL_SERIES = "channelSeries.php";
        String GET_SERIES_ABOUT = "channelSeriesAboutus.php";
        String GET_CPID = "dynamicContentWiseRevenue.php";
        String GET_SERIES_CAST = "channelSeriesCast.php";
        String GET_SERIES_HOME = "channelSeriesDetail.php";
        String GET_HOMEPAGE_VIDEO_DATA = "dynamic_homepage_get.php";
        String GET_LUCKY_USERS = "luckywinnerlist.php";
        String GET_TOP_VIDEO_VIEWERS_LIST = "topvideoviewerslist.php";
        String GET_REMOVE_SEARCH_HISTORY = "dynamic_autosuggest_search_remove.php";
        String GET_SEARCH_DATA = "dynamic_search_page.php";
        String GET_SUBSCRIPTION_PROFILE = "dynamic_myAccount.php";
        String GET_WATCH_HISTORY = "dynamic_watch_history.php";
        String GET_SUB_VIDEO_DATA = AppSettings.BASE_URL + "getpartwisecontentlist.php";
        String Get_USER_PROFILE_DATA = AppSettings.BASE_URL + "getUserProfile.php";
        String SAVE_USER_PROFILE_DATA = AppSettings.BASE_URL + "setUserProfile.php";
        String PLAYLIST_DATA_BY_ID = AppSettings.BASE_URL + "getPlaylistData.php";

        String LIKE = "like";

        /**
         * Connection-state tags. OFFLINE is capitalised ("Offline") while the others are lower or
         * camel case, so string equality checks against these must use the constants themselves.
         */
        String ONLINE = "online";
        String OFFLINE = "Offline";
        String MOBILE = "mobile";
        String WIFI = "wifi";
        String NOT_CONNECTED = "notConnected";


        /**
         * Integer request codes. They run upward from 1001 to 1038 in declaration order, so the
         * next new code would take 1039 to stay outside the existing range.
         */
        int addToPlaylistReqCode_WhatToWatch = 1001;
        int addToPlaylistReqCode_Category = 1002;
        int addToPlaylistReqCode_VideoPlayerPlayingVideo = 1003;
        int addToPlaylistReqCode_VideoPlayerRelatedVideo = 1004;
        int addToPlaylistReqCode_Search = 1005;
        int likeVideoReqCode = 1006;
        int dislikeVideoReqCode = 1007;
        int commentPostReqCode = 1008;
        int offlineVideoReqCode = 1009;
        int openPlaylistReqCode = 1010;
        int openWatchLaterReqCode = 1011;
        int REQUEST_CODE_SUBSCRIPTION = 1012;
        int openWatchHistoryReqCode = 1013;
        int openMySubscriptionReqCode = 1014;
        int openPaymentHistoryReqCode = 1015;
        int openUpdateProfileReqCode = 1016;
        int cpIdReqCode = 1017;
        int openViewPacks = 1018;
        int openGoProDialogReqCode = 1019;
        int openWebViewReqCode = 1020;
        int connectivityChangeReqCode = 1021;
        int subscriptionProfileReqCode = 1022;
        int cancelSubscriptionReqCode = 1023;
        int openViewPacksRequired = 1024;
        int fbLoginReqCode = 1025;
        int fbOtpVerifyReqCode = 1026;
        int loginRequiredReqCode = 1027;
        int loginRequiredSubscriptionReqCode = 1027;
        int firebaseLoginReqCode = 1028;

        int openCatInterestReqCode = 1029;
        int openLeaderBoadrReqCode = 1030;
        int openLoginActivityReqCode_MyAccount = 1031;
        int openRewardedUserReqCode_MyAccount = 1032;
        int openUpdateProfile_LeaderBoard = 1033;

        int REQ_NEW_REDEEM = 1034;
        int REQ_ADD_USER_ACCOUNT = 1035;
        int REQ_DELETE_USER_ACCOUNT = 1036;
        int REQ_EDIT_USER_ACCOUNT = 1037;
        int REQ_RECEIVE_USER_MONEY = 1038;

        String NEW_REDEEM_HOME = AppSettings.BASE_URL + "redeemHome.php";
        String PACK_DETAILS = "gopropackdetail.php";
        String LIKE_DISLIKE_VIDEO_COUNT = AppSettings.BASE_URL + "isLike.php";
        String PLAYBACK_COMPLETE = AppSettings.BASE_URL + "dynamic_playback.php";
        String POST_COMMENT = AppSettings.BASE_URL + "postComments.php";
        String POST_COMMENT_DYNAMIC = "dynamic_postComments.php";
        String POPULAR_RECOMMENDED = "dynamic_popular_recommonded_page.php";
        String REMOVE_PLAYLIST = AppSettings.BASE_URL + "delete_playlist.php";
        String REMOVE_PLAYLIST_VIDEO = AppSettings.BASE_URL + "delete_playlistData.php";
        String REMOVE_WATCH_HISTORY = AppSettings.BASE_URL + "dynamic_delete_watch_history.php";
        String REGISTRATION = AppSettings.BASE_URL + "login.php";
        String RECEIVE_USER_MONEY = AppSettings.BASE_URL + "receiveMoney.php";
        String REDEEM_POLICY = AppSettings.BASE_URL + "redeemedpolicy.php";
        String REFERRAL_POLICY = AppSettings.BASE_URL + "referralpolicy.php";
        /**
         * Ends with "referralId=", so the caller appends the id directly. For example, id 42 gives
         * BASE_URL + "sharedearn.php?referralId=42". The id is not URL-encoded by this constant.
         */
        String SHARE_AND_EARN_LINK = AppSettings.BASE_URL + "sharedearn.php?referralId=";
        String TERMS_CONDITION = AppSettings.BASE_URL + "api-static-serve/term_condition.php";
        String PRIVACY_POLICY = AppSettings.BASE_URL + "api-static-serve/privacy_policy.php";
        String videoShareUrl = AppSettings.BASE_URL + "/category/playvideo";
        String SEARCH_ACTION = "com.zalveza.first.cut.search";


        String GET_TRANSACTION_HISTORY="channelPackTransactionHistory.php";
        /**
         * Full endpoint URLs resolved at interface initialisation, like the BASE_URL entries
         * above.
         */
        public static final String VERIFY_OTP = AppSettings.BASE_URL + "verifyotp.php";
        public static final String GET_PLAYLIST_NAME = AppSettings.BASE_URL + "get_playlist_name.php";

        public static final String SUBSCRIPTION_URL_PACK = AppSettings.PORTAL_URL + "/~portal/billing/channelFirstcutPack.php";

        public static final String DYNAMIC_HOME_PAGE = "dynamicHomePage.php";
        public static final String GO_PRO_DIALOG = "goprodialog.php";
        public static final String DYNAMIC_VIDEO_PLAYER = "dynamic_video_player.php";
        public static final String DYNAMIC_CATEGORY_INTEREST_LIST = "dynamicCategoryInterest.php";
        public static final String GET_CHANNEL_CAST_INFO = "ChannelCastInfo.php";
        public static final String GET_CHANNEL_ARTIST_META = "ChannelHeaderMeta.php";
        public static final String GET_CHANNEL_ARTIST_PORTFOLIO = "ChannlArtistPortfolio.php";
        public static final String SELECT_CHANNEL = "channelPurchase.php";
        public static final String SUBMIT_PURCHASE_CHANNEL = AppSettings.BASE_URL + "channelPurchaseSubmit.php";
        public static final String GET_BALANCE = AppSettings.BASE_URL + "getBalance.php";
        public static final String DYNAMIC_CATEGORY_SUBMIT = AppSettings.BASE_URL + "dynamicUserCategorySubmit.php";
        public static final String GET_CANCEL_SUBSCRIPTION = "dynamic_cancel_subscribe.php";
        public static final String GET_VIDEO_INFO_AND_SUGGESTION = AppSettings.BASE_URL+"getVideoPageInfo.php";

        /**
         * A format template with two %s slots that are filled in order by String.format.
         * String.format(PROMO_URL, 3, "p1") yields PROMO_HOST +
         * "/crosspromotion/getOffer.php?adCount=3&pubId=p1". Values are inserted without URL
         * encoding.
         */
        public static final String PROMO_URL = AppSettings.PROMO_HOST + "/crosspromotion/getOffer.php?adCount=%s&pubId=%s";
        public static final String PROMO_CLICK = AppSettings.BASE_URL + "promoClick.php";
        public static final String PROMO_CONVERSION = AppSettings.BASE_URL + "promoConversion.php";

        public static final String Get_DYNAMIC_USER_PROFILE_DATA = AppSettings.BASE_URL + "dynamicUserProfile.php";
        public static final String DELETE_DYNAMIC_USER_PROFILE_PIC = AppSettings.BASE_URL + "dynamicDeleteProfilePic.php";
        public static final String SAVE_DYNAMIC_USER_PROFILE_DATA = AppSettings.BASE_URL + "dynamicUpdateProfile.php";
        public static final String DYNAMIC_FB_OTP_VERIFY = "dynamic_fb_otpverify.php";
        public static final String DYNAMIC_FB_LOGIN = "dynamic_fb_login.php";
        public static final String DYNAMIC_LANGUAGE = "dynamic_language.php";
        public static final String DYNAMIC_FIREBASE_LOGIN = AppSettings.BASE_URL + "dynamic_firebase_login.php";

        public static final String DYNAMIC_REGISTRATION = AppSettings.BASE_URL + "dynamicLogin.php";
        public static final String DYNAMIC_VERIFY_OTP = AppSettings.BASE_URL + "dynamicVerifyOtp.php";
        public static final String LIKE_URL = AppSettings.BASE_URL+"dynamic_isLike.php";
        public static final String TIME_SPEND_ON_PLAYER = AppSettings.BASE_URL+"dynamic_video_time_spend.php";
        public static final String DISLIKE_URL = AppSettings.BASE_URL+"dynamic_disLike.php";

        String SHARED_BY = "shared_by";

        public static final String PROMO_URL_FOR_INSTALL_REFERRAL =  AppSettings.PROMO_HOST + "/AppPromotion/get_install.php";

    }


    public static String categoryUrl(String scheme, String authority, String path, String appVersion, String token, String categoryId, String currentpage, HashMap<String, Object> params, String preferLanguage, String countryCode)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.encodedAuthority(authority);
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        builder.appendQueryParameter("tokenId", token);
        builder.appendQueryParameter("versionCode", appVersion);
        builder.appendQueryParameter("categoryId", categoryId);
        builder.appendQueryParameter("currentPage", currentpage);
        builder.appendQueryParameter("lang", preferLanguage);
        builder.appendQueryParameter("countryCode", countryCode);
        appendMapParams(builder, params);

        return builder.build().toString();
    }


    /**
     * Same layout as categoryUrl, but it sends contentId and gId in place of categoryId. Parameter
     * order in the query follows the appendQueryParameter calls.
     */
    public static String popularAndRecommendedUrl(String scheme, String authority, String path, String appVersion, String token, String contentId, String gId, String currentpage, HashMap<String, Object> params, String preferLanguage, String countryCode)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.encodedAuthority(authority);
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        builder.appendQueryParameter("tokenId", token);
        builder.appendQueryParameter("versionCode", appVersion);
        builder.appendQueryParameter("contentId", contentId);
        builder.appendQueryParameter("gId", gId);
        builder.appendQueryParameter("currentPage", currentpage);
        builder.appendQueryParameter("lang", preferLanguage);
        builder.appendQueryParameter("countryCode", countryCode);
        appendMapParams(builder, params);

        return builder.build().toString();
    }

    /**
     * The search key is percent-encoded by appendQueryParameter, so a key like "a b&c" is sent as
     * searchKey=a%20b%26c and cannot break into a new parameter.
     */
    public static String searchUrl(String scheme, String authority, String path, String appVersion, String token, String searchKey, String currentpage, HashMap<String, Object> params, String preferLanguage, String countryCode)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.encodedAuthority(authority);
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        builder.appendQueryParameter("tokenId", token);
        builder.appendQueryParameter("versionCode", appVersion);
        builder.appendQueryParameter("searchKey", searchKey);
        builder.appendQueryParameter("currentPage", currentpage);
        builder.appendQueryParameter("lang", preferLanguage);
        builder.appendQueryParameter("countryCode", countryCode);
        appendMapParams(builder, params);

        return builder.build().toString();
    }


    /**
     * Like categoryUrl with no item id. The version argument is named versionCode here but lands
     * in the same versionCode query key.
     */
    public static String watchHistoryUrl(String scheme, String authority, String path, String versionCode, String token, String currentpage, HashMap<String, Object> params, String preferLanguage, String countryCode)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.encodedAuthority(authority);
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        builder.appendQueryParameter("tokenId", token);
        builder.appendQueryParameter("versionCode", versionCode);
        builder.appendQueryParameter("currentPage", currentpage);
        builder.appendQueryParameter("lang", preferLanguage);
        builder.appendQueryParameter("countryCode", countryCode);
        appendMapParams(builder, params);

        return builder.build().toString();
    }

    /**
     * Sends no versionCode or gId. It carries only the token, page, language and country before
     * appendMapParams adds the session id and extras.
     */
    public static String selectChannelUrl(String scheme, String authority, String path, String token, String currentpage, HashMap<String, Object> params, String preferLanguage, String countryCode)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.encodedAuthority(authority);
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        builder.appendQueryParameter("tokenId", token);
        builder.appendQueryParameter("currentPage", currentpage);
        builder.appendQueryParameter("lang", preferLanguage);
        builder.appendQueryParameter("countryCode", countryCode);
        appendMapParams(builder, params);

        return builder.build().toString();
    }

    /**
     * Unlike the other builders, versionCode comes after lang here and the query also carries
     * ytContentId, contentId and sharedBy. Servers that read parameters by name are unaffected by
     * this order.
     */
    public static String dynamicVideoPlayer(String scheme, String authority, String path, String appVersion, String token, String gId, String currentpage, HashMap<String, Object> params, String preferLanguage, String ytContentid, String contentId, String countryCode, String sharedBy)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.encodedAuthority(authority);
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        builder.appendQueryParameter("tokenId", token);
        builder.appendQueryParameter("currentPage", currentpage);
        builder.appendQueryParameter("ytContentId", ytContentid);
        builder.appendQueryParameter("contentId", contentId);
        builder.appendQueryParameter("lang", preferLanguage);
        builder.appendQueryParameter("versionCode", appVersion);
        builder.appendQueryParameter("gId", gId);
        builder.appendQueryParameter("countryCode", countryCode);
        builder.appendQueryParameter("sharedBy", sharedBy);
        appendMapParams(builder, params);

        return builder.build().toString();
    }



    /**
     * Takes no extras map and does not call appendMapParams. It reads the session id from
     * SharedPrefrence itself, so the URL reflects whatever session is stored at the moment of the
     * call.
     */
    public static String cpUrl(String scheme, String authority, String path, String versionCode, String token, String gId, String cpId, String preferLanguage, String contentId, String countryCode)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.encodedAuthority(authority);
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        builder.appendQueryParameter("tokenId", token);
        builder.appendQueryParameter("contentId", contentId);
        builder.appendQueryParameter("versionCode", versionCode);
        builder.appendQueryParameter("gId", gId);
        builder.appendQueryParameter("cpId", cpId);
        builder.appendQueryParameter("lang", preferLanguage);
        builder.appendQueryParameter("sessionId", SharedPrefrence.getSessionId());
        builder.appendQueryParameter("countryCode", countryCode);

        return builder.build().toString();
    }



    /**
     * pageNo is an int and is turned into text with String.valueOf, so page 2 becomes
     * currentPage=2 and a negative page is passed through unchanged.
     */
    public static String homepageUrl(String scheme, String authority, String path, String appVersion, String token, String gId, int pageNo, HashMap<String, Object> params, String preferLanguage, String countryCode)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.encodedAuthority(authority);
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        builder.appendQueryParameter("tokenId", token);
        builder.appendQueryParameter("versionCode", appVersion);
        builder.appendQueryParameter("gId", gId);
        builder.appendQueryParameter("currentPage", String.valueOf(pageNo));
        builder.appendQueryParameter("lang", preferLanguage);
        builder.appendQueryParameter("countryCode", countryCode);
        appendMapParams(builder, params);

        return builder.build().toString();
    }


    /**
     * Returns the builder unbuilt, so the caller can append more parameters before calling
     * build(). Scheme and authority come from the scheme and AUTHORITY_DEEPLINK resources. Token,
     * version code, gId and language are read from SharedPrefrence and Utility at call time, and
     * no countryCode is added.
     */
    public static Uri.Builder getUriBuilder(Context c, String path, int currentPage, HashMap<String, Object> params)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(c.getString(R.string.scheme) );
        builder.encodedAuthority(c.getString(R.string.AUTHORITY_DEEPLINK));
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        builder.appendQueryParameter("tokenId", SharedPrefrence.getTokenID());
        builder.appendQueryParameter("versionCode", ""+Utility.getVersionCode(c));
        builder.appendQueryParameter("gId", SharedPrefrence.retrieveAdvertisingId(c));
        builder.appendQueryParameter("lang", SharedPrefrence.getPreferLanguage(c));
        builder.appendQueryParameter("currentPage", String.valueOf(currentPage));
        appendMapParams(builder, params);
        return builder;
    }


    /**
     * The smallest query of the map-based builders: token and country code, then the session id
     * and extras from appendMapParams.
     */
    public static String transactionHistoryUrl(String scheme, String authority, String path, String token, HashMap<String, Object> params, String countryCode)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.encodedAuthority(authority);
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        builder.appendQueryParameter("tokenId", token);
        builder.appendQueryParameter("countryCode", countryCode);
        appendMapParams(builder, params);

        return builder.build().toString();
    }


    /**
     * Like homepageUrl plus a castId, which is placed after lang and before countryCode.
     */
    public static String artistpageUrl(String scheme, String authority, String path, String appVersion, String token, String gId, int pageNo, HashMap<String, Object> params, String preferLanguage, String castId, String countryCode)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.encodedAuthority(authority);
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        builder.appendQueryParameter("tokenId", token);
        builder.appendQueryParameter("versionCode", appVersion);
        builder.appendQueryParameter("gId", gId);
        builder.appendQueryParameter("currentPage", String.valueOf(pageNo));
        builder.appendQueryParameter("lang", preferLanguage);
        builder.appendQueryParameter("castId", castId);
        builder.appendQueryParameter("countryCode", countryCode);
        appendMapParams(builder, params);
        return builder.build().toString();
    }


    /**
     * The list is not expanded into repeated keys. appendMapParams turns it into one value with
     * String.valueOf, so ["3","7"] becomes "[3, 7]" and is sent as
     * categoryInterest=%5B3%2C%207%5D. The server side must parse that bracketed, comma-separated
     * text.
     */
    public static String categoryChooseInterestUrl(String scheme, String authority, String path, String appVersion, String token, ArrayList<String> categoryList, String preferLanguage, String countryCode)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.encodedAuthority(authority);
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        builder.appendQueryParameter("tokenId", token);
        builder.appendQueryParameter("versionCode", appVersion);
        builder.appendQueryParameter("lang", preferLanguage);
        builder.appendQueryParameter("countryCode", countryCode);
        builder.appendQueryParameter("sessionId", SharedPrefrence.getSessionId());
        // A fresh map holding only the interest list, so no caller-supplied extras can reach this
        // URL.
        HashMap<String, Object> params = new HashMap<>();
        params.put("categoryInterest", categoryList);
        appendMapParams(builder, params);
        return builder.build().toString();
    }


    /**
     * Takes no extras map. The session id is read directly from SharedPrefrence and is the last
     * parameter.
     */
    public static String artistMetaUrl(String scheme, String authority, String path, String appVersion, String token, String gId, int pageNo, String castId, String preferLanguage, String countryCode)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.encodedAuthority(authority);
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        builder.appendQueryParameter("tokenId", token);
        builder.appendQueryParameter("versionCode", appVersion);
        builder.appendQueryParameter("gId", gId);
        builder.appendQueryParameter("currentPage", String.valueOf(pageNo));
        builder.appendQueryParameter("lang", preferLanguage);
        builder.appendQueryParameter("castId", castId);
        builder.appendQueryParameter("countryCode", countryCode);
        builder.appendQueryParameter("sessionId", SharedPrefrence.getSessionId());


        return builder.build().toString();
    }

    /**
     * appVersion is an int and is converted by string concatenation, so 12 becomes versionCode=12.
     */
    public static String languageUrl(String scheme, String authority, String path, String token, String preferLanguage, String countryCode, int appVersion)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.encodedAuthority(authority);
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        builder.appendQueryParameter("tokenId", token);
        builder.appendQueryParameter("lang", preferLanguage);
        builder.appendQueryParameter("countryCode", countryCode);
        builder.appendQueryParameter("sessionId",SharedPrefrence.getSessionId());
        builder.appendQueryParameter("versionCode", ""+appVersion);

        return builder.build().toString();
    }

    /**
     * A fixed query with no extras map. packId is sent as given, and a null packId is not filtered
     * out here.
     */
    public static String packDetails(String scheme, String authority, String path, String token, String preferLang, String countryCode, String packId)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.encodedAuthority(authority);
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        builder.appendQueryParameter("tokenId", token);
        builder.appendQueryParameter("lang", preferLang);
        builder.appendQueryParameter("countryCode", countryCode);
        builder.appendQueryParameter("packId", packId);
        builder.appendQueryParameter("sessionId",SharedPrefrence.getSessionId());
        return builder.build().toString();
    }


    /**
     * Scheme and authority come from the scheme and AUTHORITY resources rather than from
     * arguments, so a Context is needed. This authority resource differs from the
     * AUTHORITY_DEEPLINK one used by getUriBuilder.
     */
    public static String removeSearchHistoryUrl(Context c, String path, String token, String sessionId, int versionCode, String userSearchKeywordId, String preferLang, String countryCode)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(c.getString(R.string.scheme));
        builder.encodedAuthority(c.getString(R.string.AUTHORITY)  );
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        builder.appendQueryParameter("tokenId", token);
        builder.appendQueryParameter("lang", preferLang);
        builder.appendQueryParameter("countryCode", countryCode);
        builder.appendQueryParameter("sessionId", sessionId);
        builder.appendQueryParameter("userSearchKeywordId", userSearchKeywordId);
        builder.appendQueryParameter("versionCode", ""+versionCode);
        builder.appendQueryParameter("sessionId",SharedPrefrence.getSessionId());
        return builder.build().toString();
    }

    /**
     * A fixed query of token, language, country and session id, with no version or page.
     */
    public static String luckyUsersUrl(String scheme, String authority, String path, String tokenId, String lang, String countryCode)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.encodedAuthority(authority);
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        builder.appendQueryParameter("tokenId", tokenId);
        builder.appendQueryParameter("lang", lang);
        builder.appendQueryParameter("countryCode", countryCode);
        builder.appendQueryParameter("sessionId",SharedPrefrence.getSessionId());
        return builder.build().toString();
    }



    /**
     * Produces only scheme, authority, PATH1 and the path, with no query string at all, so any
     * token or session needed by the endpoint must be added by the caller.
     */
    public static String leaderBoardUrl(String scheme, String authority, String path)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.encodedAuthority(authority);
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        return builder.build().toString();
    }


    /**
     * A general form of the builders above, taking every common value including currentPage as a
     * string. Extras from params are appended last.
     */
    public static String commonGetReqUrl(String scheme, String authority,String path,String appVersion, String token, String gid,String language,String countryCode,String currentPage, HashMap<String, Object> params)
    {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme);
        builder.encodedAuthority(authority);
        appendDevelopmentPath(builder);
        builder.appendPath(path);
        builder.appendQueryParameter("tokenId", token);
        builder.appendQueryParameter("versionCode", appVersion);
        builder.appendQueryParameter("gId", gid);
        builder.appendQueryParameter("lang", language);
        builder.appendQueryParameter("sessionId",SharedPrefrence.getSessionId());
        builder.appendQueryParameter("countryCode", countryCode);
        builder.appendQueryParameter("currentPage", currentPage);
        appendMapParams(builder, params);
        return builder.build().toString();
    }


    /**
     * Shared tail for the map-based builders. The map is read only, never modified.
     */
    private static void appendMapParams(Uri.Builder builder, HashMap<String, Object> params)
    {
        // Always appended, even when params is null, so each builder that calls this carries the
        // stored session id as of this call.
        builder.appendQueryParameter("sessionId",SharedPrefrence.getSessionId());

        // A null map is allowed and just means no extra parameters.
        if(params != null)
        {
            Iterator<String> itr = params.keySet().iterator();
            while(itr.hasNext())
            {
                String key = itr.next();
                // Keys follow HashMap iteration order, which is not insertion order. Values go
                // through String.valueOf, so a null value becomes the text "null" and numbers
                // become their decimal form. A key that repeats a fixed one, such as "lang", adds
                // a second parameter rather than replacing the first.
                builder.appendQueryParameter(key, String.valueOf(params.get(key)));
            }
        }
    }

    /**
     * Reads the PATH1 string resource from the application context on every call and adds it as
     * the first path segment. Callers must invoke it before appending the endpoint segment so the
     * order comes out as /PATH1/endpoint.
     */
    private static void appendDevelopmentPath(Uri.Builder builder)
    {
        builder.appendPath(Global.getMyApplicationContext().getString(R.string.PATH1));
    }

    public static String getUrlFromPost(String postUrl, JSONObject params)
    {
        Iterator<String> itrKeys = params.keys();
        Uri postUri = Uri.parse(postUrl);

        Uri.Builder ub = new Uri.Builder();
        ub.scheme(postUri.getScheme());
        // getPath returns the decoded path and Builder.path encodes it again when built, so
        // escapes in the original path are normalised rather than lost.
        ub.path(postUri.getPath());
        ub.encodedAuthority(postUri.getAuthority());
        while(itrKeys.hasNext())
        {
            String key = itrKeys.next();
            // optString gives "" for a JSON null or missing value and the text form for numbers
            // and booleans, so {"n":5,"f":true} becomes n=5&f=true. Nested objects are sent as
            // their JSON text, percent-encoded.
            String value = params.optString(key);
            ub.appendQueryParameter(key, value);
        }

        return ub.build().toString();
    }

    /**
     * Identical steps to getUrlFromPost, so the same inputs give the same URL. It keeps the
     * postUrl scheme, authority and path and turns every JSON key into a query parameter.
     */
    public static String getDynamicAppRegisterURL(String postUrl, JSONObject params)
    {
        Iterator<String> itrKeys = params.keys();
        Uri postUri = Uri.parse(postUrl);

        Uri.Builder ub = new Uri.Builder();
        ub.scheme(postUri.getScheme());
        ub.path(postUri.getPath());
        ub.encodedAuthority(postUri.getAuthority());
        while(itrKeys.hasNext())
        {
            String key = itrKeys.next();
            String value = params.optString(key);
            ub.appendQueryParameter(key, value);
        }

        return ub.build().toString();
    }


    /**
     * Identical steps to getUrlFromPost as well. Any change to how post bodies become queries has
     * to be made in all three methods to keep them consistent.
     */
    public static String getDynamicAppVerifyOTPURL(String postUrl, JSONObject params)
    {
        Iterator<String> itrKeys = params.keys();
        Uri postUri = Uri.parse(postUrl);

        Uri.Builder ub = new Uri.Builder();
        ub.scheme(postUri.getScheme());
        ub.path(postUri.getPath());
        ub.encodedAuthority(postUri.getAuthority());
        while(itrKeys.hasNext())
        {
            String key = itrKeys.next();
            String value = params.optString(key);
            ub.appendQueryParameter(key, value);
        }

        return ub.build().toString();
    }


    public static String makeUrlForShare(Context c, String path, String ID, String REFFERAL){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(c.getString(R.string.scheme));
        builder.encodedAuthority(c.getString(R.string.AUTHORITY) );
        builder.appendPath(path);
        builder.appendQueryParameter("id", ID);
        builder.appendQueryParameter("referral", REFFERAL);
        return builder.build().toString();
    }

    // Picks the update-check endpoint by app flavour.
    public static String updateVersionUrl(){
        // Both tests compare two fixed literals, so the outcome is the same on every call. The
        // first never matches, the second always does, and the watch-earn path is returned; the
        // final fallback return is not reached.
        if ("WatchAndEarn".equalsIgnoreCase("mastram")) {
            return PORTAL_URL + "/portal/billing/firstcut/updateversion_mastram.php";
        }
        if ("WatchAndEarn".equalsIgnoreCase("WatchAndEarn")) {
            return PORTAL_URL + "/billing/firstcut/updateversion_watchearn.php";
        }
        return PORTAL_URL + "/portal/billing/firstcut/updateversion_v1.php";
    }
    /**
     * Scheme and authority come from PORTAL_URL, but any path PORTAL_URL carries is ignored in
     * favour of the fixed portal/billing/firstcut segments. No PATH1 segment is added, while
     * appendMapParams still adds the session id and extras after countryCode.
     */
    public static String subscribePack(String token, HashMap<String, Object> params, String countryCode)
    {
        Uri.Builder builder = new Uri.Builder();
        // PORTAL_URL is parsed twice, once for each part. getEncodedAuthority keeps any port and
        // escapes unchanged, so they pass straight into encodedAuthority.
        builder.scheme(Uri.parse(PORTAL_URL).getScheme());
        builder.encodedAuthority(Uri.parse(PORTAL_URL).getEncodedAuthority());
        builder.appendPath("portal");
        builder.appendPath("billing");
        builder.appendPath("firstcut");
        builder.appendPath("channelFirstcutPackList.php");
        builder.appendQueryParameter("tokenId", token);
        builder.appendQueryParameter("countryCode", countryCode);
        appendMapParams(builder, params);

        return builder.build().toString();
    }

}
