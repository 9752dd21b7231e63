/*
 * Binds a lucky-user card: profile and reward images loaded from URLs, title, subtitle and ranking
 * texts, and age, mobile and email values from the params map. Each view is shown only when its
 * source value is non-empty, and is set to GONE otherwise. The images go through
 * NetworkImageViewPlus using the shared ImageRequestManager loader. The card defines no click
 * actions.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.List;

public class DynamicLuckyUsersViewHolder extends BaseDynamicViewHolder {

    /**
     * The item view, kept to get a Context at bind time.
     */
    View rootView;
    TextView titleView,subTitle1View,ageView,phoneView,emailView,rankingView;
    /**
     * The profile image comes from the banner URL and the reward image from the category icon URL.
     */
    NetworkImageViewPlus profileImageView,rewardImageView;

    public DynamicLuckyUsersViewHolder(View view) {
        super(view);
        rootView = view;
        titleView = view.findViewById(R.id.title);
        subTitle1View = view.findViewById(R.id.sub_title1);
        ageView = view.findViewById(R.id.tv_age);
        phoneView = view.findViewById(R.id.tv_phone);
        emailView = view.findViewById(R.id.tv_email);
        rankingView = view.findViewById(R.id.tv_ranking);
        profileImageView = view.findViewById(R.id.iv_profile);
        rewardImageView = view.findViewById(R.id.iv_reward);

    }




    @Override
    protected void doBinding(DynamicWidget widget) {

        Context context = rootView.getContext();
        // The shared manager is fetched once per bind, and its loader serves both images.
        ImageRequestManager imageRequestManager = ImageRequestManager.getInstance(context);

        // A null or empty banner URL hides the profile image. Otherwise the view starts loading
        // the URL itself.
        if(profileImageView != null && !TextUtils.isEmpty(widget.getBannerUrl())) {

            profileImageView.setImageUrl(widget.getBannerUrl(),imageRequestManager.getImageLoader());
            profileImageView.setVisibility(View.VISIBLE);

        } else {
            profileImageView.setVisibility(View.GONE);
        }

        if(rewardImageView != null && !TextUtils.isEmpty(widget.getCategoryIconUrl())) {

            rewardImageView.setImageUrl(widget.getCategoryIconUrl(),imageRequestManager.getImageLoader());
            rewardImageView.setVisibility(View.VISIBLE);

        } else {
            rewardImageView.setVisibility(View.GONE);
        }
        if(titleView != null && !TextUtils.isEmpty(widget.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(Html.fromHtml(widget.getTitle()));
        } else {
            titleView.setVisibility(View.GONE);
        }

        if(subTitle1View != null && !TextUtils.isEmpty(widget.getSubTitle1())) {

            subTitle1View.setVisibility(View.VISIBLE);
            subTitle1View.setText(Html.fromHtml(widget.getSubTitle1()));
        } else {
            subTitle1View.setVisibility(View.GONE);
        }

        // subTitle2 is the text shown in the ranking view.
        if(rankingView != null && !TextUtils.isEmpty(widget.getSubTitle2())) {
            rankingView.setVisibility(View.VISIBLE);
            rankingView.setText(Html.fromHtml(widget.getSubTitle2()));
        } else {
            rankingView.setVisibility(View.GONE);
        }


        // Without a params map there are no age, mobile or email values to read, so binding stops
        // here.
        if(widget.getParams() == null )
        {
            return;
        }


        // A missing "age" key yields null, which counts as empty and hides the view. A non-String
        // value would fail the cast.
        if(ageView != null && !TextUtils.isEmpty((String) widget.getParams().get("age"))) {

            ageView.setVisibility(View.VISIBLE);
            ageView.setText(android.text.Html.fromHtml((String) widget.getParams().get("age")));
        } else {
            ageView.setVisibility(View.GONE);
        }

        // The mobile value comes from the "mobile" key and is rendered as HTML, like the other
        // fields.
        if(phoneView != null && !TextUtils.isEmpty((String) widget.getParams().get("mobile"))) {

            phoneView.setVisibility(View.VISIBLE);
            phoneView.setText(android.text.Html.fromHtml((String) widget.getParams().get("mobile")));
        } else {
            phoneView.setVisibility(View.GONE);
        }

        // The email value comes from the "email" key and follows the same null and empty rule as
        // age.
        if(emailView != null && !TextUtils.isEmpty((String) widget.getParams().get("email"))) {

            emailView.setVisibility(View.VISIBLE);
            emailView.setText(android.text.Html.fromHtml((String) widget.getParams().get("email")));
        } else {
            emailView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDynamicClick(int i, String s, List<BaseAction> list) {

    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        // No click mappings are offered, so this card is not clickable through the dynamic action
        // system.
        return null;
    }
}
