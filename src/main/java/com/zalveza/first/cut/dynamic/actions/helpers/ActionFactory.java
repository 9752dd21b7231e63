/*
 * Turns an action type string into a built action. getAction(Target) unpacks the target and hands
 * off to the five-argument overload. Its switch creates the matching builder from the content id
 * and the ActionManager, then calls a type-specific helper that copies selected entries of the
 * params map into that builder's setters. A shared tail then attaches the track array and calls
 * build. Every member is static and no state is kept between calls; a type that matches no case
 * yields null instead of an action.
 */
package com.zalveza.first.cut.dynamic.actions.helpers;

import com.zalveza.first.cut.dynamic.actions.AddToPlaylistVideoAction;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.ChannelShareAction;
import com.zalveza.first.cut.dynamic.actions.CodaPayAction;
import com.zalveza.first.cut.dynamic.actions.DislikeVideoAction;
import com.zalveza.first.cut.dynamic.actions.FacebookNotificationAction;
import com.zalveza.first.cut.dynamic.actions.InAppNotificationAction;
import com.zalveza.first.cut.dynamic.actions.LikeVideoAction;
import com.zalveza.first.cut.dynamic.actions.MobileOperatorPayAction;
import com.zalveza.first.cut.dynamic.actions.OfflineVideoAction;
import com.zalveza.first.cut.dynamic.actions.OpenArtistPageInfoAction;
import com.zalveza.first.cut.dynamic.actions.OpenCategoryAction;
import com.zalveza.first.cut.dynamic.actions.OpenChannelAction;
import com.zalveza.first.cut.dynamic.actions.OpenGoProBigVideoBannerAction;
import com.zalveza.first.cut.dynamic.actions.OpenLanguageDialogAction;
import com.zalveza.first.cut.dynamic.actions.OpenLeaderBoardAction;
import com.zalveza.first.cut.dynamic.actions.OpenPackDetailsAction;
import com.zalveza.first.cut.dynamic.actions.OpenSeriesAction;
import com.zalveza.first.cut.dynamic.actions.OpenSubscribePack;
import com.zalveza.first.cut.dynamic.actions.OpenUrlInAppAction;
import com.zalveza.first.cut.dynamic.actions.OpenUrlOutAppAction;
import com.zalveza.first.cut.dynamic.actions.OpenVideoAction;
import com.zalveza.first.cut.dynamic.actions.PayPerVideoAction;
import com.zalveza.first.cut.dynamic.actions.PaytmPayAction;
import com.zalveza.first.cut.dynamic.actions.RedeemUserAction;
import com.zalveza.first.cut.dynamic.actions.RemoveSearchHistoryAction;
import com.zalveza.first.cut.dynamic.actions.RemoveWatchHistoryClickAction;
import com.zalveza.first.cut.dynamic.actions.SelectLanguageActionFromList;
import com.zalveza.first.cut.dynamic.actions.ShareVideoAction;
import com.zalveza.first.cut.dynamic.actions.SubscribeChannelAction;
import com.zalveza.first.cut.dynamic.actions.UpdateProfileActions;
import com.zalveza.first.cut.dynamic.actions.UserLoginActions;
import com.zalveza.first.cut.dynamic.models.Target;
import com.zalveza.first.cut.dynamic.models.Track;

import java.util.HashMap;

public class ActionFactory {

    /**
     * Unpacks the target's type, content id, params and track array so that both entry points go
     * through the same switch; a null target throws NullPointerException here.
     */
    public static BaseAction getAction(Target target, ActionManager actionManager) {
        return getAction(target.getType(), target.getContentId(), target.getParams(), target.getTrack(), actionManager);
    }

    /**
     * The result is null when type matches none of the cases below. Matching is exact and
     * case-sensitive because a String switch compares with equals, and a null type throws
     * NullPointerException at the switch.
     */
    public static BaseAction getAction(String type, String contentId, HashMap<String, Object> params, Track[] tracks, ActionManager actionManager) {
        BaseAction baseAction = null;
        BaseAction.Builder builder = null;
        // When params is null, these types throw NullPointerException because their helpers read
        // params without a null check: openUrlOutFromApp, openUrlInApp, playVideo, selectLanguage,
        // subscribePack, facebookNotification, channelSubscribe, openChannel, shareVideo and
        // shareChannel. The other helpers test for null and just skip their keys.
        switch (type) {
            case "openUrlOutFromApp":
                builder = new OpenUrlOutAppAction.Builder(contentId, actionManager);
                prepareUrlOutAppAction(params, (OpenUrlOutAppAction.Builder) builder);
                break;
            case "openUrlInApp":
                builder = new OpenUrlInAppAction.Builder(contentId, actionManager);
                prepareUrlInAppOpenAction(params, (OpenUrlInAppAction.Builder) builder);
                break;

            case "playVideo":
                builder = new OpenVideoAction.Builder(contentId, actionManager);
                prepareVideoAction(params, (OpenVideoAction.Builder) builder);
                break;
            case "selectLanguage":
                builder = new SelectLanguageActionFromList.Builder(contentId, actionManager);
                prepareLanguageAction(params, (SelectLanguageActionFromList.Builder) builder);
                break;

            // This case reads nothing from params, and neither do removeWatchHistoryClick,
            // openSeries, inAppNotification, likeVideo, dislikeVideo, addToPlaylist and
            // openArtistInfo. Their builders get only the content id, the manager and, below, the
            // tracks.
            case "showMoreLang":
                builder = new OpenLanguageDialogAction.Builder(contentId, actionManager);
                break;
            case "removeWatchHistoryClick":
                builder = new RemoveWatchHistoryClickAction.Builder(contentId, actionManager);
                break;
            case "openSeries":
                builder = new OpenSeriesAction.Builder(contentId, actionManager);
                break;

            case "subscribePack":
                builder = new OpenSubscribePack.Builder(contentId, actionManager);
                prepareSubscribePackAction((HashMap<String, Object>) params, (OpenSubscribePack.Builder) builder);
                break;

            case "facebookNotification":
                builder = new FacebookNotificationAction.Builder(contentId, actionManager);
                prepareFacebookNotificationAction(params, (FacebookNotificationAction.Builder) builder);
                break;

            case "inAppNotification":
                builder = new InAppNotificationAction.Builder(contentId, actionManager);
                break;

            case "channelSubscribe":
                builder = new SubscribeChannelAction.Builder(contentId, actionManager);
                prepareSubscribeChannelSubscriptionAction((HashMap<String, Object>) params, (SubscribeChannelAction.Builder) builder);
                break;

            case "openChannel":
                builder = new OpenChannelAction.Builder(contentId, actionManager);
                prepareOpenChannelAction((HashMap<String, Object>) params, (OpenChannelAction.Builder) builder);
                break;

            case "likeVideo":
                builder = new LikeVideoAction.Builder(contentId, actionManager);
                break;
            case "dislikeVideo":
                builder = new DislikeVideoAction.Builder(contentId, actionManager);
                break;
            case "shareVideo":
                builder = new ShareVideoAction.Builder(contentId, actionManager);
                prepareShareVideoAction((HashMap<String, Object>) params, (ShareVideoAction.Builder) builder);
                break;

            case "addToPlaylist":
                builder = new AddToPlaylistVideoAction.Builder(contentId, actionManager);
                break;

            // Only this builder takes params and tracks in its constructor, and no helper runs for
            // it. The same tracks array is still passed again through the common builder.tracks
            // call below.
            case "offlineVideo":
                builder = new OfflineVideoAction.Builder(contentId, actionManager, params, tracks);
                break;
            case "openArtistInfo":
                builder = new OpenArtistPageInfoAction.Builder(contentId, actionManager);
                break;

            case "buyContent":
                builder = new PayPerVideoAction.Builder(contentId, actionManager);
                preparePayPerVideoAction((HashMap<String, Object>) params, (PayPerVideoAction.Builder) builder);
                break;


            case "removeSearch":
                builder = new RemoveSearchHistoryAction.Builder(contentId, actionManager);
                removeSearchHistory((HashMap<String, Object>) params, (RemoveSearchHistoryAction.Builder) builder);
                break;

            case "mobileOperatorPay":
                builder = new MobileOperatorPayAction.Builder(contentId, actionManager);
                mobileOperatorPay((HashMap<String, Object>) params, (MobileOperatorPayAction.Builder) builder);
                break;

            case "paytmPay":
                builder = new PaytmPayAction.Builder(contentId, actionManager);
                paytmPay((HashMap<String, Object>) params, (PaytmPayAction.Builder) builder);
                break;

            case "codaPay":
                builder = new CodaPayAction.Builder(contentId, actionManager);
                codaPay((HashMap<String, Object>) params, (CodaPayAction.Builder) builder);
                break;

            case "goProBanner":
                builder = new OpenGoProBigVideoBannerAction.Builder(contentId, actionManager);
                goProBigVideoBanner(params, (OpenGoProBigVideoBannerAction.Builder) builder);
                break;

            case "shareChannel":
                builder = new ChannelShareAction.Builder(contentId, actionManager);
                prepareShareChannelAction(params, (ChannelShareAction.Builder) builder);
                break;

            case "viewPackDetails":
                builder = new OpenPackDetailsAction.Builder(contentId, actionManager);
                prepareViewPackDetails(params, (OpenPackDetailsAction.Builder) builder);
                break;

            case "openCategory":
                builder = new OpenCategoryAction.Builder(contentId, actionManager);
                openCategoryForAllData(params, (OpenCategoryAction.Builder) builder);
            break;
            case "loginUser":
                 builder = new UserLoginActions.Builder(contentId, actionManager);
                openUSerLogin(params, (UserLoginActions.Builder) builder);
                break;
            case "redeemUser":
                builder = new RedeemUserAction.Builder(contentId, actionManager);
                openRedeemUser(params, (RedeemUserAction.Builder) builder);
                break;
            case "updateProfile":
                builder = new UpdateProfileActions.Builder(contentId, actionManager);
                openUpdateProfile(params, (UpdateProfileActions.Builder) builder);
                break;
            case "leaderBoardClickAction":
                builder = new OpenLeaderBoardAction.Builder(contentId, actionManager);
                openLeaderBoardDetail(params, (OpenLeaderBoardAction.Builder) builder);
                break;

        }

        // The builder is null only when no case matched, so an unknown type skips build and
        // returns null. Every matched case receives the same tracks array here, which is why no
        // helper sets tracks itself.
        if (builder != null) {
            builder.tracks(tracks);
            baseAction = builder.build();
        }


        return baseAction;
    }

    private static void openLeaderBoardDetail(HashMap<String, Object> params, OpenLeaderBoardAction.Builder builder) {

    }

    /**
     * The title is copied only when it is present and actually a String. A missing key, a null
     * value or any other type leaves the builder untouched instead of throwing, and toString on a
     * String returns the same object. Example: {"title": 5} sets nothing, while {"title": "Top"}
     * calls boardTitle("Top").
     */
    private static void openUpdateProfile(HashMap<String, Object> params, UpdateProfileActions.Builder builder) {
        if(params!=null){
            if(params.containsKey("title") && params.get("title") instanceof String){
                builder.boardTitle((String)params.get("title").toString());
            }
        }
    }

    /**
     * Same String-only title rule as openUpdateProfile, here feeding redeemUserTitle.
     */
    private static void openRedeemUser(HashMap<String, Object> params, RedeemUserAction.Builder builder) {
        if(params!=null){
            if(params.containsKey("title") && params.get("title") instanceof String){
                builder.redeemUserTitle((String)params.get("title").toString());
            }
        }
    }

    /**
     * Same String-only title rule as openUpdateProfile, here feeding the login builder's title.
     */
    private static void openUSerLogin(HashMap<String, Object> params, UserLoginActions.Builder builder) {
        if(params!=null){
            if(params.containsKey("title") && params.get("title") instanceof String){
                builder.title((String)params.get("title").toString());
            }
        }
    }

    /**
     * Same String-only title rule as openUpdateProfile, here feeding categoryTitle.
     */
    private static void openCategoryForAllData(HashMap<String, Object> params, OpenCategoryAction.Builder builder) {
        if(params!=null){
            if(params.containsKey("title") && params.get("title") instanceof String){
                builder.categoryTitle((String)params.get("title").toString());
            }
        }
    }

    /**
     * Unlike the instanceof-guarded helpers above, a non-String title throws ClassCastException
     * here. A key mapped to null passes null to the builder.
     */
    private static void prepareViewPackDetails(HashMap<String, Object> params, OpenPackDetailsAction.Builder builder) {
        if (params != null && params.containsKey("title")) {
            builder.title((String) params.get("title"));
        }
    }

    /**
     * The value must be a Boolean or the cast throws ClassCastException. An absent key leaves the
     * builder's own setting in place.
     */
    private static void goProBigVideoBanner(HashMap<String, Object> params, OpenGoProBigVideoBannerAction.Builder builder) {
        if (params != null && params.containsKey("isLoginRequired")) {
            builder.setIsLoginRequired((Boolean) params.get("isLoginRequired"));
        }
    }

    /**
     * codaPay, paytmPay and mobileOperatorPay read the same five optional keys. packUrl goes to
     * videoUrl, and title, type, url and isBotEnable go to the bot setters, each applied
     * independently. Example: {"packUrl": "p", "isBotEnable": true} calls only videoUrl("p") and
     * isFacebookBotEnable(true). A String key holding another type, or isBotEnable holding a
     * non-Boolean, throws ClassCastException.
     */
    private static void codaPay(HashMap<String, Object> params, CodaPayAction.Builder builder) {
        if (params != null && params.containsKey("packUrl")) {
            builder.videoUrl((String) params.get("packUrl"));
        }
        if (params != null && params.containsKey("title")) {
            builder.facebookBotTitle((String) params.get("title"));
        }
        if (params != null && params.containsKey("type")) {
            builder.facebookBotType((String) params.get("type"));
        }
        if (params != null && params.containsKey("url")) {
            builder.facebookBotUrl((String) params.get("url"));
        }
        if (params != null && params.containsKey("isBotEnable")) {
            builder.isFacebookBotEnable((Boolean) params.get("isBotEnable"));
        }
    }

    /**
     * Same key-to-setter mapping as codaPay, applied to a PaytmPayAction builder.
     */
    private static void paytmPay(HashMap<String, Object> params, PaytmPayAction.Builder builder) {
        if (params != null && params.containsKey("packUrl")) {
            builder.videoUrl((String) params.get("packUrl"));
        }
        if (params != null && params.containsKey("title")) {
            builder.facebookBotTitle((String) params.get("title"));
        }
        if (params != null && params.containsKey("type")) {
            builder.facebookBotType((String) params.get("type"));
        }
        if (params != null && params.containsKey("url")) {
            builder.facebookBotUrl((String) params.get("url"));
        }
        if (params != null && params.containsKey("isBotEnable")) {
            builder.isFacebookBotEnable((Boolean) params.get("isBotEnable"));
        }

    }

    /**
     * Same key-to-setter mapping as codaPay, applied to a MobileOperatorPayAction builder.
     */
    private static void mobileOperatorPay(HashMap<String, Object> params, MobileOperatorPayAction.Builder builder) {


        if (params != null && params.containsKey("packUrl")) {
            builder.videoUrl((String) params.get("packUrl"));
        }
        if (params != null && params.containsKey("title")) {
            builder.facebookBotTitle((String) params.get("title"));
        }
        if (params != null && params.containsKey("type")) {
            builder.facebookBotType((String) params.get("type"));
        }
        if (params != null && params.containsKey("url")) {
            builder.facebookBotUrl((String) params.get("url"));
        }
        if (params != null && params.containsKey("isBotEnable")) {
            builder.isFacebookBotEnable((Boolean) params.get("isBotEnable"));
        }

    }

    /**
     * The search key is taken from the "title" entry. With no such entry the builder keeps its own
     * value.
     */
    private static void removeSearchHistory(HashMap<String, Object> params, RemoveSearchHistoryAction.Builder builder) {
        if (params != null && params.containsKey("title")) {
            builder.searchKey((String) params.get("title"));
        }
    }

    /**
     * All ten keys are optional and each one is applied on its own. channelPrice must be a boxed
     * Integer: {"channelPrice": 49} calls channelPrice(49), while a Long 49L or a Double 49.0
     * throws ClassCastException. The last four keys map to the bot setters exactly as in codaPay.
     */
    private static void preparePayPerVideoAction(HashMap<String, Object> params, PayPerVideoAction.Builder builder) {
        if (params != null && params.containsKey("purchaseUrl")) {
            builder.purchaseUrl((String) params.get("purchaseUrl"));
        }
        if (params != null && params.containsKey("isSubscribed")) {
            builder.isSubscribed((Boolean) params.get("isSubscribed"));
        }

        if (params != null && params.containsKey("channelPrice")) {
            builder.channelPrice((Integer) params.get("channelPrice"));
        }
        if (params != null && params.containsKey("resultBack")) {
            builder.resultBack((Boolean) params.get("resultBack"));
        }
        if (params != null && params.containsKey("appendToken")) {
            builder.appendToken((String) params.get("appendToken"));
        }

        if (params != null && params.containsKey("isLoginRequired")) {
            builder.isLoginRequired((Boolean) params.get("isLoginRequired"));
        }
        if (params != null && params.containsKey("title")) {
            builder.facebookBotTitle((String) params.get("title"));
        }
        if (params != null && params.containsKey("type")) {
            builder.facebookBotType((String) params.get("type"));
        }
        if (params != null && params.containsKey("url")) {
            builder.facebookBotUrl((String) params.get("url"));
        }
        if (params != null && params.containsKey("isBotEnable")) {
            builder.isFacebookBotEnable((Boolean) params.get("isBotEnable"));
        }
    }

    /**
     * All three values are read without presence checks, so a missing key becomes a null argument.
     * They are passed in one call in the order title, url, share message.
     */
    private static void prepareShareChannelAction(HashMap<String, Object> params, ChannelShareAction.Builder builder) {
        builder.channelTitle((String) params.get("title"),
                (String) params.get("url"), (String) params.get("shareMsg"));
    }

    /**
     * Only the title is used. A missing key passes null to videoTitle.
     */
    private static void prepareShareVideoAction(HashMap<String, Object> params, ShareVideoAction.Builder builder) {
        builder.videoTitle((String) params.get("title"));
    }

    /**
     * The "title" entry becomes the channel subscription title, or null when absent.
     */
    private static void prepareOpenChannelAction(HashMap<String, Object> params, OpenChannelAction.Builder builder) {
        builder.channelSubscriptionTitle((String) params.get("title"));
    }

    /**
     * channelPrice and isLoginRequired are unboxed to primitives, so a missing key or a null value
     * throws NullPointerException, and a different box type throws ClassCastException.
     * subscriptionTitle may be null. All three are read before any setter runs, so a failure
     * leaves the builder unchanged. Example: {"channelPrice": 29, "subscriptionTitle": "Gold",
     * "isLoginRequired": true} sets 29, "Gold" and true.
     */
    private static void prepareSubscribeChannelSubscriptionAction(HashMap<String, Object> params, SubscribeChannelAction.Builder builder) {
        int channelPrice = (Integer) params.get("channelPrice");
        String subscriptionTitle = (String) params.get("subscriptionTitle");
        boolean isLoginRequired = (boolean) params.get("isLoginRequired");

        builder.channelPrice(channelPrice);
        builder.subscriptionTitle(subscriptionTitle);
        builder.isLoginRequired(isLoginRequired);
    }

    /**
     * Both setters are called even when the keys are missing, which passes null and replaces
     * whatever the builder held.
     */
    private static void prepareUrlInAppOpenAction(HashMap<String, Object> params, OpenUrlInAppAction.Builder builder) {
        String title = (String) params.get("title");
        String url = (String) params.get("url");

        builder.pageTitle(title);
        builder.url(url);
    }

    /**
     * Unlike prepareUrlInAppOpenAction, each setter runs only for a non-null value. A missing or
     * null-valued key therefore keeps the builder's own default. Example: {"url": "u"} calls only
     * url("u").
     */
    private static void prepareUrlOutAppAction(HashMap<String, Object> params, OpenUrlOutAppAction.Builder builder) {
        String title = null;
        String url = null;
        String type = null;


        if (params.containsKey("title"))
            title = (String) params.get("title");
        if (params.containsKey("url"))
            url = (String) params.get("url");

        if (params.containsKey("type"))
            type = (String) params.get("type");

        if (title != null)
            builder.pageTitle(title);
        if (url != null)
            builder.url(url);
        if (type != null)
            builder.type(type);

    }

    /**
     * Both values are passed as read, so a missing key hands null to its setter.
     */
    private static void prepareVideoAction(HashMap<String, Object> params, OpenVideoAction.Builder builder) {
        String ytContentId = (String) params.get("ytContentId");
        String videoUrl = (String) params.get("videoUrl");

        builder.ytContentId(ytContentId);
        builder.videoUrl(videoUrl);
    }

    /**
     * Name and code are passed as read, with null for any missing key.
     */
    private static void prepareLanguageAction(HashMap<String, Object> params, SelectLanguageActionFromList.Builder builder) {
        String languageName = (String) params.get("languageName");
        String languageCode = (String) params.get("languageCode");

        builder.languageName(languageName);
        builder.LanguageCode(languageCode);
    }

    /**
     * packUrl is read before any null check, so params must be non-null here even though the later
     * checks test for null. The other four keys are optional and map as in codaPay.
     */
    private static void prepareSubscribePackAction(HashMap<String, Object> params, OpenSubscribePack.Builder builder) {
        builder.videoUrl((String) params.get("packUrl"));

        if (params != null && params.containsKey("title")) {
            builder.facebookBotTitle((String) params.get("title"));
        }
        if (params != null && params.containsKey("type")) {
            builder.facebookBotType((String) params.get("type"));
        }
        if (params != null && params.containsKey("url")) {
            builder.facebookBotUrl((String) params.get("url"));
        }

        if (params != null && params.containsKey("isBotEnable")) {
            builder.isFacebookBotEnable((Boolean) params.get("isBotEnable"));
        }


    }

    /**
     * The three values are read without checks and set in the order url, type, title; a missing
     * key sets null.
     */
    private static void prepareFacebookNotificationAction(HashMap<String, Object> params, FacebookNotificationAction.Builder builder) {
        builder.setUrl((String) params.get("url"));
        builder.setType((String) params.get("type"));
        builder.setTitle((String) params.get("title"));
    }

}
