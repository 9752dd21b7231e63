/*
 * Static helpers shared by the screens. They turn HTML into text, read the app's version code,
 * open the video player and bot links, format dates, view counts and thumbnail URLs, find an
 * account e-mail, build fade animators and convert dp to pixels. No method keeps state of its own;
 * each works only from its arguments, the given Context and the platform. Both video openers build
 * the same intent.
 */
package com.zalveza.first.cut.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;

import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Utility {
    /**
     * Package that facebookBotRedirection checks for and targets.
     */
    private static final String MESSENGER_PKG = "com.facebook.orca";

    public static Spanned fromHtml(String html) {
        // A null input becomes empty text instead of being passed on to Html.fromHtml.
        if (html == null) {
            html = "";
        }
        // From API 24 the flag-taking overload is used; legacy mode asks for the same
        // block-element spacing as the older one-argument call used below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package manager cannot find this app's own package.
            return 0;
        }
    }

    /**
     * Opens the video player screen with the extras it reads (PlayerType; ContentId, Title,
     * ContentUrl, ContentType, YoutubeContentId).
     */
    public static void openDynamicVideoActivity(Context context, String contentId, String title, String contentUrl,
                                                String contentType, String playerType, String youtubeContentId) {
        Intent intent = new Intent(context, DynamicVideoPlayerActivity.class);
        intent.putExtra("PlayerType", playerType);
        intent.putExtra("ContentId", contentId);
        intent.putExtra("Title", title);
        intent.putExtra("ContentUrl", contentUrl);
        intent.putExtra("ContentType", contentType);
        intent.putExtra("YoutubeContentId", youtubeContentId);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openVideoActivity(Context context, String contentId, String title, String contentUrl,
                                         String contentType, String playerType, String youtubeContentId) {
        // Only delegates, so both entry points pass the same extras in the same way.
        openDynamicVideoActivity(context, contentId, title, contentUrl, contentType, playerType, youtubeContentId);
    }

    public static void utilLog(String tag, String message) {
        // String.valueOf turns a null message into the text "null", because Log.d does not accept
        // a null message.
        Log.d(tag, String.valueOf(message));
    }

    /**
     * The text without the given part, e.g. "42.mp4" less ".mp4" is "42".
     */
    public static String removeSubstring(String text, String part) {
        // Every occurrence is removed, not only a suffix: "a.mp4.mp4" less ".mp4" is "a".
        return text.replace(part, "");
    }

    /**
     * The first e-mail address among the device's accounts, or null.
     */
    public static String getUserPrimaryEmail(Context context) {
        // Accounts are checked in the order AccountManager returns them; names that are not e-mail
        // addresses, such as phone numbers, are skipped.
        for (Account account : AccountManager.get(context).getAccounts()) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                return account.name;
            }
        }
        return null;
    }

    public static String getPublishedDateInDaysAgo(String createdDate) {
        // Only a year-month-day prefix is parsed, and any time after the first whitespace is
        // dropped by the split below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date createDate = simpleDateFormat.parse(createdDate.split("\\s+")[0]);
            // The gap is measured from now back to midnight of that day in the default time zone.
            long differenceInMillis = new Date().getTime() - createDate.getTime();
            // Whole days, rounded down: a gap of 72.5 hours gives "3 days ago".
            return TimeUnit.MILLISECONDS.toDays(differenceInMillis) + " days ago";
        } catch (Exception ex) {
            // A null or unparsable input is returned as it was given, so a null input gives null.
            return createdDate;
        }
    }

    /**
     * True when the app with this package is installed and can be opened.
     */
    public static boolean existAppForOpen(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public static boolean isNotLowerVersion(int apiLevel) {
        // True on the given API level and on any later one.
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static String getImageUrl_200_200(String thumbnail) {
        // "poster.jpg" becomes "poster_200x200.jpg".
        return imageUrlOfSize(thumbnail, "_200x200");
    }

    public static String changeUrlImageIn_400_200(String thumbnail) {
        return imageUrlOfSize(thumbnail, "_400x200");
    }

    // A poster "x.png" / "x.jpg" has its resized copies beside it as "x_WxH.png" / "x_WxH.jpg".
    private static String imageUrlOfSize(String thumbnail, String size) {
        // A null thumbnail stays null for both size variants.
        if (thumbnail == null) {
            return null;
        }
        // Tried in this order. The first extension found anywhere in the URL is used, and replace
        // changes each place where it occurs.
        String[] extensions = {".png", ".PNG", ".jpg", ".JPG"};
        for (String extension : extensions) {
            if (thumbnail.contains(extension)) {
                return thumbnail.replace(extension, size + extension);
            }
        }
        // A URL with none of these extensions is returned unchanged.
        return thumbnail;
    }

    public static String getViewString(String views) {
        // Null, empty or "NA" in any case gives empty text; "1200" gives "1200 views".
        if (TextUtils.isEmpty(views) || views.equalsIgnoreCase("NA")) {
            return "";
        }
        return views + " views";
    }

    /**
     * Animators that fade the view in (show) or out.
     */
    public static Animator[] getAnimators(View view, boolean show) {
        // One animator on the alpha property, returned unstarted and with the default duration;
        // show runs from 0 to 1 and hide runs from 1 to 0.
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", show ? 0f : 1f, show ? 1f : 0f)};
    }

    /**
     * Opens the Facebook bot link: in Messenger when the type asks for it and Messenger is
     * installed, else through a chooser titled with the bot's title.
     */
    public static void facebookBotRedirection(Context context, String title, String type, String url) {
        // Without a link, nothing is started.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The link goes straight to the Messenger package only when type is "messenger" in any
        // case and that package has a launch intent; in every other case a chooser is shown.
        if ("messenger".equalsIgnoreCase(type) && existAppForOpen(context, MESSENGER_PKG)) {
            intent.setPackage(MESSENGER_PKG);
        } else {
            intent = Intent.createChooser(intent, title);
        }
        // The flag is added to whichever intent is started, the chooser included.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static int dpToPx(int dp, Context context) {
        // Rounded to the nearest pixel: 16 dp at density 2.625 gives 42.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
