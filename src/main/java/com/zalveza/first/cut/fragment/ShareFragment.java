/*
 * Shows a share panel with icons for installed text-sharing apps, limited to two fixed package
 * names and the default SMS app, plus a More button that opens the system chooser. getShareIntent
 * sets the text for both paths. When the arguments carry a non-empty DeepLinkUrl it shares a video
 * title and link. Otherwise it shares a fixed invitation followed by the share link, which ends in
 * the stored referral code. getPackageList sets smsPackage, which onClick compares against a
 * tapped icon's tag, so it runs in onCreateView before any clicks.
 */
package com.zalveza.first.cut.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import java.util.ArrayList;
import java.util.List;

public class ShareFragment extends BaseFragment implements View.OnClickListener {
    private ImageView appImage;
    private Button btnMore;
    private ArrayList<ResolveInfo> packageInfo;
    private LinearLayout shareAppLayout;
    private String smsPackage;
    /**
     * Evaluated once when the fragment object is created, so a referral code saved later is not
     * picked up by this instance.
     */
    private final String shareUrl = com.zalveza.first.cut.utils.AppSettings.SERVICE_URL.SHARE_AND_EARN_LINK + SharedPrefrence.getReferral();
    private Bundle bundle;
    private String deepLinkShareUrl;
    private String deepLinkShareTitle;

    private final String shareSubject = "First Cut";
    private final String shareTitle = "Share Via";
    private final String shareMsg = "Hi I have found this app more interesting.. its have lots of short movies of comedy, drama, relationships and much more.. Try it now for free - ";
    private final String shareType = "text/plain";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments, both deep-link fields stay null and getShareIntent falls back to the
        // default invitation.
        bundle = getArguments();
        if (bundle != null) {
            deepLinkShareUrl = bundle.getString("DeepLinkUrl");
            deepLinkShareTitle = bundle.getString("ShareTitle");
        }
        // A window feature has to be requested before content is added to the dialog's window,
        // which is why it is done here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final View rootView = inflater.inflate(R.layout.share_fragment_layout, null, false);
        btnMore = (Button) rootView.findViewById(R.id.btn_share_more);
        shareAppLayout = (LinearLayout) rootView.findViewById(R.id.shareAppList_layout);
        packageInfo = new ArrayList<>();
        packageInfo = getPackageList();
        // No null check is needed: this getPackageList has no try block and returns a list,
        // possibly empty, unless it throws.
        for (int i = 0; i < packageInfo.size(); i++) {
            View view = inflater.inflate(R.layout.share_app_layout, null);
            appImage = (ImageView) view.findViewById(R.id.icon_share_app);
            appImage.setOnClickListener(this);
            ResolveInfo resolveInfo = packageInfo.get(i);
            Drawable appIcon = resolveInfo.loadIcon(getActivity().getPackageManager());
            appImage.setImageDrawable(appIcon);
            appImage.setTag(resolveInfo.activityInfo.packageName);
            shareAppLayout.addView(view);
        }

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = getShareIntent();
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
            }
        });

        return rootView;
    }


    private ArrayList<ResolveInfo> getPackageList() {

        ArrayList<Intent> targetShareIntents = new ArrayList<>();
        ArrayList<ResolveInfo> listInfo = new ArrayList<>();
        smsPackage = "";
        // getDefaultSmsPackage may return null; the filter below checks for null, and onClick's
        // equalsIgnoreCase simply returns false for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            smsPackage = Telephony.Sms.getDefaultSmsPackage(getActivity());
        } else {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setType("vnd.android-dir/mms-sms");
            List<ResolveInfo> resolveInfoList = getActivity().getPackageManager().queryIntentActivities(sendIntent, 0);
            if (resolveInfoList != null && resolveInfoList.size() > 0) {
                smsPackage = resolveInfoList.get(0).activityInfo.packageName;
            }
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(android.content.Intent.ACTION_SEND);
        shareIntent.setType(shareType);
        List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resInfo.isEmpty()) {

            for (ResolveInfo info : resInfo) {
                String packageName = info.activityInfo.packageName;
                // contains accepts any package name that includes one of these strings, not only
                // the exact name.
                if (packageName.contains("com.whatsapp") || packageName.contains("com.facebook.katana")
                        || (smsPackage != null && !smsPackage.isEmpty() && packageName.contains(smsPackage))) {
                    Intent targeted = getShareIntent();
                    targeted.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    listInfo.add(info);
                    targeted.setPackage(packageName);
                    targetShareIntents.add(targeted);
                }
            }
        }
        return listInfo;
    }

    @Override
    public void onClick(View v) {
        String tag = String.valueOf(v.getTag());
        // Each branch sends the getShareIntent text limited to the tapped package.
        if (tag.equalsIgnoreCase("com.whatsapp")) {
            String packageName = String.valueOf(v.getTag());
            Intent share = getShareIntent();
            share.setPackage(packageName);
            startActivity(share);
        } else if (tag.equalsIgnoreCase("com.facebook.katana")) {
            String packageName = String.valueOf(v.getTag());
            Intent shareFb = getShareIntent();
            shareFb.setPackage(packageName);
            startActivity(shareFb);
        } else if (tag.equalsIgnoreCase(smsPackage)) {
            String packageName = String.valueOf(v.getTag());

            Intent shareSms = getShareIntent();
            shareSms.setPackage(packageName);
            startActivity(shareSms);
        }

    }

    /**
     * In the deep-link branch, the title "Trailer" gives "Watch FirstCut Video Trailer", then a
     * newline and the URL, with no subject set; a null title appears as the text "null".
     */
    private Intent getShareIntent() {
        Intent shareIntent;
        if (deepLinkShareUrl != null && !deepLinkShareUrl.equalsIgnoreCase("")) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Watch FirstCut Video " + deepLinkShareTitle + "\n" + deepLinkShareUrl);
        } else {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(shareType);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg + shareUrl);
        }
        return shareIntent;
    }

    @Override
    public void updateNetworkChange(NetworkInfo.State state) {

    }

    @Override
    public void updateUi() {

    }
}
