/*
 * Fills a pack detail header from one widget: a title, an optional subtitle and badge, a logo and
 * a banner. The views are looked up once in the constructor. doBinding parses text as HTML and
 * loads both images through the shared image loader, with a drawable set as default and error
 * image. The row has no click actions.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class DynamicPackDetailsHolder extends BaseDynamicViewHolder{

    private final Context context;
    private final ImageRequestManager imageRequestManager;
    private TextView title;
    private TextView subTitle1;
    private TextView badge;
    private TextView subTitle2;

    private LinearLayout dynamicContainer;
    private NetworkImageViewPlus logo;
    private NetworkImageViewPlus banner;

    public DynamicPackDetailsHolder(View v, ImageRequestManager imageRequestManager) {
        super(v);

        this.imageRequestManager = imageRequestManager;
        context = v.getContext();


        title = (TextView) v.findViewById(R.id.title);
        subTitle1 = (TextView) v.findViewById(R.id.subTitle1);
        badge = (TextView) v.findViewById(R.id.badge);


        dynamicContainer = (LinearLayout) v.findViewById(R.id.contentContainer);

        logo = (NetworkImageViewPlus)v.findViewById(R.id.logo);
        banner = (NetworkImageViewPlus)v.findViewById(R.id.banner);



    }

    @Override
    protected void doBinding(DynamicWidget data) {

       ArrayList<String > list = new ArrayList<>();

        if(title != null) {
            // A null title leaves the previous text in place on a recycled row.
            if(data.getTitle() != null)
            title.setText(Utility.fromHtml(data.getTitle()));
        }

        if(subTitle1 != null) {

            // TextUtils.isEmpty treats null and "" alike, so either hides the subtitle. Any other
            // value shows it again, undoing an earlier hide on a recycled row.
            if(!TextUtils.isEmpty(data.getSubTitle1())) {
                subTitle1.setVisibility(View.VISIBLE);
                subTitle1.setText(Utility.fromHtml(data.getSubTitle1()));
            }else {
                subTitle1.setVisibility(View.GONE);
            }
        }

        if(badge != null) {
            if(!TextUtils.isEmpty(data.getBadge())) {
                badge.setVisibility(View.VISIBLE);
                // The badge goes through the platform Html.fromHtml directly, while the other
                // texts use Utility.fromHtml.
                badge.setText(Html.fromHtml(data.getBadge()));
            }else {
                badge.setVisibility(View.GONE);
            }
        }

        // The logo is shown only for a non-empty category icon URL; pro_user_icon covers loading
        // and failure.
        if(logo != null && data.getCategoryIconUrl() != null && !TextUtils.isEmpty(data.getCategoryIconUrl())) {

            logo.setImageUrl(data.getCategoryIconUrl(),imageRequestManager.getImageLoader());
            logo.setDefaultImageResId(R.drawable.pro_user_icon);
            logo.setErrorImageResId(R.drawable.pro_user_icon);
            logo.setVisibility(View.VISIBLE);

        }else{

            logo.setVisibility(View.GONE);

        }

        // The banner needs only a non-null URL, so an empty string still makes it visible; pro_bg
        // covers loading and failure.
        if(banner != null && data.getBannerUrl() != null) {

            banner.setImageUrl(data.getBannerUrl(),imageRequestManager.getImageLoader());
            banner.setDefaultImageResId(R.drawable.pro_bg);
            banner.setErrorImageResId(R.drawable.pro_bg);

            banner.setVisibility(View.VISIBLE);
        }else{
            banner.setVisibility(View.GONE);
        }

    }


    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }

    @Override
    protected void onDynamicClick(int actionType, String actionKey, List<BaseAction> actions) {

    }
}
