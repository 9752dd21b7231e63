/*
 * Receives VIEW intents carrying a link URI, turns the URI into an explicit intent for a matching
 * screen, starts it, and finishes itself on every path. onCreate first tracks a notification-open
 * event when the intent has a tag extra, then calls handleDeepLink only for the VIEW action.
 * handleDeepLink copies all query parameters into a Bundle. translateParams decides whether the
 * path is a known route and adds the extras that screen expects, and getComponentName picks the
 * target by the same prefixes. Paths translateParams rejects go to handelDeepLink, which matches
 * the first path segment against segment-style links; if that does not finish the activity, the
 * splash screen is started with the raw parameters.
 */
package com.zalveza.first.cut.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.activity.ChannelActivity;
import com.zalveza.first.cut.dynamic.activity.ChannelSeriesActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicAdvanceSearchActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicArtistPageActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicCategoryActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicLeaderBoardActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicRecommendedPopularActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicSelectableChannelActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicTransactionHistoryActivity;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.activity.SubscriptionPackActivity;
import com.zalveza.first.cut.tracking.Event;
import com.zalveza.first.cut.tracking.EventTrackerHelper;
import com.zalveza.first.cut.utils.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The appReferrerId field written below is inherited from the superclass chain.
 */
public class DeepLinkActivity extends BaseActivity {
    /**
     * Holds the last appRef query value read from the link; both handleDeepLink and handelDeepLink
     * set it, and it is null when the link has none.
     */
    private String browseAndEarnQueryString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        Intent intent = getIntent();
        if (intent != null) {
            // This runs before the action check, so a notification open is tracked even when the
            // intent is not VIEW and the activity just closes.
            checkReadNotification(intent);
        }
        String action = intent.getAction();
        Uri uri = intent.getData();
        try {
            // A missing or non-VIEW action, compared ignoring case, simply closes the screen. An
            // exception thrown while routing is printed and the screen still closes, so it never
            // stays visible.
            if (TextUtils.isEmpty(action) || !action.equalsIgnoreCase("android.intent.action.VIEW")) {
                finish();
            } else {
                handleDeepLink();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void handleDeepLink() {
        Intent intent = getIntent();
        // Matched case-sensitively here; an action that differs from VIEW only in letter case
        // passes onCreate but skips all routing in this method.
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                // appReferrerId is overwritten only when appRef is present, so an earlier referrer
                // survives a link without one.
                this.browseAndEarnQueryString = data.getQueryParameter("appRef");
                if (this.browseAndEarnQueryString != null) {
                    appReferrerId = this.browseAndEarnQueryString;
                }
                String path = data.getPath();
                // A null path ends handling with nothing started; only a missing data URI falls
                // through to the splash launch at the end.
                if (path != null) {
                    Set<String> names = data.getQueryParameterNames();
                    Bundle params = new Bundle();
                    if (names != null) {
                        // Every query parameter becomes a string extra; for a repeated name
                        // getQueryParameter gives the first value, so ?a=1&a=2 yields a=1.
                        for (String name : names) {
                            String value = data.getQueryParameter(name);
                            params.putString(name, value);
                        }
                    }
                    // translateParams both chooses the route and adds to params, so it must run
                    // before params is attached to either intent.
                    if (!translateParams(path, data, params)) {
                        handelDeepLink(data); // segment-style links: UpdateProfile, redeem, shareandearn, rateus, browseAndEarn, ...
                        // handelDeepLink calls finish after starting its own screen, and
                        // isFinishing then stops a second launch. An unrecognised segment leaves
                        // the activity running, so the splash screen receives the query parameters
                        // instead.
                        if (isFinishing()) {
                            return;
                        }
                        Intent i = new Intent(this, SplashActivity.class);
                        i.putExtras(params);
                        try {
                            startActivity(i);
                            return;
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        // The explicit intent keeps the VIEW action, and its target comes from
                        // getComponentName, which tests the same prefixes translateParams
                        // accepted.
                        Intent viewIntent = new Intent("android.intent.action.VIEW");
                        viewIntent.putExtras(params);
                        viewIntent.setComponent(getComponentName(path));
                        try {
                            startActivity(viewIntent);
                            return;
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                } else {
                    return;
                }
            }
            // Reached only when the intent has no data URI; opens the splash screen with no
            // extras.
            Intent splashIntent = new Intent(this, SplashActivity.class);
            try {
                startActivity(splashIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the path is a known route, after adding the extras its screen reads; false
     * hands the link to the segment-style handler. Only /playvideo is an exact match and every
     * other route is a case-sensitive prefix, so /searchfoo still counts as a search. Path
     * segments are read by index, and a missing segment is caught and printed while the route is
     * still accepted, so /catype/5 stores CATEGORY_ID 5 and no TITLE.
     */
    @NonNull
    private boolean translateParams(String path, Uri data, Bundle params) {
        // id wins over yt_id: with ?id=7&yt_id=x the in-house player is chosen with ContentId 7,
        // and yt_id remains only as its raw query key. A /playvideo link with neither key is
        // rejected.
        if (path.equals("/playvideo")) {
            if (params.containsKey("id")) {
                params.putString("ContentId", params.getString("id"));
                params.putString("PlayerType", "inHouse");
                return true;
            } else if (!params.containsKey("yt_id")) {
                return false;
            } else {
                params.putString("YoutubeContentId", params.getString("yt_id"));
                params.putString("PlayerType", "youTube");
                params.putString("ContentType", "YOUTUBE");
                return true;
            }
        } else if (path.startsWith("/catype/")) {
            try {
                List<String> segments = data.getPathSegments();
                // For /catype/12/Drama the segments are catype, 12 and Drama, giving CATEGORY_ID
                // 12 and TITLE Drama.
                params.putString("CATEGORY_ID", segments.get(1));
                params.putString("TITLE", segments.get(2));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        } else if (path.startsWith("/leaderBoard")) {
            // Both spellings of the leaderboard path are accepted, and getComponentName maps them
            // the same way.
            params.putString("title", getString(R.string.leader_board));
            return true;
        } else if (path.startsWith("/leaderboard")) {
            params.putString("title", getString(R.string.leader_board));
            return true;
        } else if (path.startsWith("/myaccount/payment_history")) {
            // Accepted with no added extras, so the transaction history screen gets only the raw
            // query parameters.
            return true;
        } else {
            if (path.startsWith("/myaccount/subscription")) {
                params.putString("TITLE", getString(R.string.my_subscription));
                return true;
            } else if (path.startsWith("/myaccount/watch_history")) {
                params.putString("TITLE", getString(R.string._watch_history));
                return true;
            } else if (path.startsWith("/search")) {
                // SEARCH_KEY is stored as null when the link has no q parameter.
                params.putString("SEARCH_KEY", data.getQueryParameter("q"));
                return true;
            } else if (path.startsWith("/myaccount/playlist/")) {
                try {
                    List<String> segments = data.getPathSegments();
                    params.putString("PlaylistId", segments.get(2));
                    params.putString("Title", segments.get(3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (path.startsWith("/myaccount/watch_later")) {
                params.putString("Title", getString(R.string.watch_later));
                // Watch later is addressed as playlist id 0, the same id handelDeepLink uses for
                // its WatchLater segment.
                params.putString("PlaylistId", "0");
                return true;
            } else if (path.startsWith("/myaccount/playlist")) {
                params.putString("Title", getString(R.string.playlist));
                return true;
            } else if (path.startsWith("/login")) {
                return true;
            } else {
                if (path.startsWith("/subscribe")) {
                    return true;
                }
                // Channel, series and artist links share the layout /kind/id/title, which
                // updateParams reads.
                if (path.startsWith("/channel/")) {
                    updateParams(data, params);
                    return true;
                } else if (path.startsWith("/series/")) {
                    updateParams(data, params);
                    return true;
                } else if (path.startsWith("/artist/")) {
                    updateParams(data, params);
                    return true;
                } else if (!path.startsWith("/category/")) {
                    return false;
                } else {
                    try {
                        List<String> segments = data.getPathSegments();
                        params.putString("CATEGORY_ID", segments.get(1));
                        params.putString("TITLE", segments.get(2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        }
    }

    /**
     * Copies segments 1 and 2 as ContentId and TITLE, so /channel/88/News gives ContentId 88 and
     * TITLE News. A shorter path stops at the first missing index and keeps whatever was already
     * stored.
     */
    private void updateParams(Uri data, Bundle params) {
        try {
            List<String> segments = data.getPathSegments();
            params.putString("ContentId", segments.get(1));
            params.putString("TITLE", segments.get(2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the path to a target screen by the prefixes translateParams accepts, and falls back to
     * MainActivity when nothing matches; in this class it is called only after translateParams
     * returned true.
     */
    @NonNull
    private ComponentName getComponentName(String path) {
        if (path.startsWith("/leaderBoard")) {
            return new ComponentName(this, DynamicLeaderBoardActivity.class);
        }
        if (path.startsWith("/leaderboard")) {
            return new ComponentName(this, DynamicLeaderBoardActivity.class);
        }
        if (path.equals("/playvideo")) {
            return new ComponentName(this, DynamicVideoPlayerActivity.class);
        }
        if (path.startsWith("/search")) {
            return new ComponentName(this, DynamicAdvanceSearchActivity.class);
        }
        if (path.startsWith("/myaccount/payment_history")) {
            return new ComponentName(this, DynamicTransactionHistoryActivity.class);
        }
        // Watch history reuses the category screen, with the TITLE extra set by translateParams.
        if (path.startsWith("/myaccount/watch_history")) {
            return new ComponentName(this, DynamicCategoryActivity.class);
        }
        if (path.startsWith("/myaccount/subscription")) {
            return new ComponentName(this, DynamicSelectableChannelActivity.class);
        }
        if (path.startsWith("/myaccount/watch_later")) {
            return new ComponentName(this, ShowPlaylistVideoActivity.class);
        }
        // Watch later is tested just above, so only other playlist paths reach this check.
        if (path.startsWith("/myaccount/playlist")) {
            // without an id: the list of the user's playlists (as the older router did)
            return new ComponentName(this, path.startsWith("/myaccount/playlist/") ? ShowPlaylistVideoActivity.class : PlayListDataActivity.class);
        }
        if (path.startsWith("/catype/")) {
            return new ComponentName(this, DynamicRecommendedPopularActivity.class);
        }
        if (path.startsWith("/login")) {
            return new ComponentName(this, RegisterActivity.class);
        }
        if (path.startsWith("/subscribe")) {
            return new ComponentName(this, SubscriptionPackActivity.class);
        }
        if (path.startsWith("/channel/")) {
            return new ComponentName(this, ChannelActivity.class);
        }
        if (path.startsWith("/series/")) {
            return new ComponentName(this, ChannelSeriesActivity.class);
        }
        if (path.startsWith("/artist/")) {
            return new ComponentName(this, DynamicArtistPageActivity.class);
        }
        if (path.startsWith("/category/")) {
            return new ComponentName(this, DynamicCategoryActivity.class);
        }
        return new ComponentName(this, MainActivity.class);
    }

    /**
     * Uses the market scheme when the Play Store package has a launch intent, otherwise the web
     * store page. startActivity is not guarded here, so a missing handler throws up to the catch
     * in onCreate.
     */
    private void rateApp() {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.android.vending");
        Intent shareIntent = new Intent("android.intent.action.VIEW");
        if (launchIntent != null) {
            shareIntent.setData(Uri.parse("market://details?id=com.zalveza.first.cut&hl=en"));
            startActivity(shareIntent);
            return;
        }
        shareIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zalveza.first.cut&hl=en"));
        startActivity(shareIntent);
    }

    /**
     * Routes by the first path segment, matched ignoring case, and each matching branch starts its
     * screen and then finishes this activity. An unknown first segment starts nothing and leaves
     * the activity open, which handleDeepLink relies on to fall back to the splash screen. Every
     * launch is marked isDeepLink Yes except rate-us and the plain browseAndEarn fallback.
     */
    private void handelDeepLink(Uri data) {
        this.browseAndEarnQueryString = data.getQueryParameter("appRef");
        if (this.browseAndEarnQueryString != null) {
            appReferrerId = this.browseAndEarnQueryString;
        }
        List<String> segments = data.getPathSegments();
        if (segments != null && segments.size() > 0) {
            // For /video/55/r9 the segments give ContentId 55 and ReferralId r9, and the referral
            // is optional; a link with only the segment video throws at get(1), which onCreate
            // catches.
            if (segments.get(0).equalsIgnoreCase("video")) {
                Intent videoIntent = new Intent(this, DynamicVideoPlayerActivity.class);
                videoIntent.putExtra("Title", "Online");
                videoIntent.putExtra("ContentId", segments.get(1));
                if (segments.size() > 2) {
                    videoIntent.putExtra("ReferralId", segments.get(2));
                }
                videoIntent.putExtra("isDeepLink", "Yes");
                startActivity(videoIntent);
                finish();
            } else if (segments.get(0).equalsIgnoreCase("yt_video")) {
                Intent youTubeIntent = new Intent(this, DynamicVideoPlayerActivity.class);
                youTubeIntent.putExtra("Title", "Online");
                youTubeIntent.putExtra("ContentId", segments.get(1));
                youTubeIntent.putExtra("YoutubeContentId", segments.get(2));
                if (segments.size() > 3) {
                    youTubeIntent.putExtra("ReferralId", segments.get(3));
                }
                youTubeIntent.putExtra("isDeepLink", "Yes");
                startActivity(youTubeIntent);
                finish();
            } else if (segments.get(0).equalsIgnoreCase("Category")) {
                Intent categoryIntent = new Intent(this, MainActivity.class);
                categoryIntent.putExtra("CategoryId", segments.get(1));
                categoryIntent.putExtra("isDeepLink", "Yes");
                startActivity(categoryIntent);
                finish();
            } else if (segments.get(0).equalsIgnoreCase("Playlist")) {
                Intent playlistIntent = new Intent(this, PlayListDataActivity.class);
                playlistIntent.putExtra("Title", "Playlist");
                playlistIntent.putExtra("isDeepLink", "Yes");
                startActivity(playlistIntent);
                finish();
            } else if (segments.get(0).equalsIgnoreCase("WatchLater")) {
                Intent watchLaterIntent = new Intent(this, ShowPlaylistVideoActivity.class);
                watchLaterIntent.putExtra("Title", "Watch later");
                watchLaterIntent.putExtra("PlaylistId", "0");
                watchLaterIntent.putExtra("isDeepLink", "Yes");
                startActivity(watchLaterIntent);
                finish();
            } else if (segments.get(0).equalsIgnoreCase("UpdateProfile")) {
                Intent profileIntent = new Intent(this, UpdateUserProfile.class);
                profileIntent.putExtra("Title", "Update Profile");
                profileIntent.putExtra("isDeepLink", "Yes");
                startActivity(profileIntent);
                finish();
            } else if (segments.get(0).equalsIgnoreCase("redeem")) {
                Intent intent = new Intent(this, NavigationActivity.class);
                intent.putExtra("Navigation", "REDEEM");
                intent.putExtra("isDeepLink", "Yes");
                startActivity(intent);
                finish();
            } else if (segments.get(0).equalsIgnoreCase("shareandearn")) {
                Intent shareAndEarnIntent = new Intent(this, NavigationActivity.class);
                shareAndEarnIntent.putExtra("Navigation", "SHARE_AND_EARN");
                shareAndEarnIntent.putExtra("isDeepLink", "Yes");
                startActivity(shareAndEarnIntent);
                finish();
            } else if (segments.get(0).equalsIgnoreCase("rateus")) {
                rateApp();
                finish();
            } else if (segments.contains("browseAndEarn")) {
                Intent browseAndEarnIntent = new Intent(this, MainActivity.class);
                if (segments.size() == 2) {
                    browseAndEarnIntent.putExtra("CategoryId", segments.get(0));
                    browseAndEarnIntent.putExtra("browseAndEarn", segments.get(1));
                    browseAndEarnIntent.putExtra("isDeepLink", "Yes");
                    startActivity(browseAndEarnIntent);
                    finish();
                    return;
                }
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    /**
     * When the tag extra is non-empty, tracks a notification-open event whose single property maps
     * the tag to the message extra, which may be null; intents without a tag are ignored.
     */
    private void checkReadNotification(Intent notificationIntent) {
        String tag = notificationIntent.getStringExtra("tag");
        if (!TextUtils.isEmpty(tag)) {
            String from = notificationIntent.getStringExtra("message");
            Utility.utilLog("First---", tag);
            Utility.utilLog("Fc---", from);
            HashMap<String, Object> properties = new HashMap<>();
            properties.put(tag, from);
            EventTrackerHelper.getInstance().track(Event.NotificationOPen, properties);
        }
    }
}
