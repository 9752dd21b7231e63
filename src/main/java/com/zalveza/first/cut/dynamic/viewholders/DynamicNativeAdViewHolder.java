/*
 * Shows a native ad row in the dynamic list, or hides the row. doBinding lets only a widget whose
 * type equals "nativeAd" (case ignored) reach bindNativeAdView. bindNativeAdView reads the stored
 * native ad choice and hands the row view to one of two ad manager classes. The row has no click
 * actions.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.monetization.DFPNativeAdsManager;
import com.zalveza.first.cut.monetization.FaceBookNativeAdsManager;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import java.util.List;

public class DynamicNativeAdViewHolder extends BaseDynamicViewHolder {

    /**
     * Taken from the row view at construction and used only to read the stored ad choice.
     */
    private Context context;

    public DynamicNativeAdViewHolder(View view) {
        super(view);
        context = view.getContext();
    }


    @Override
    protected void doBinding(DynamicWidget data) {
        // An empty or null type, like any type other than nativeAd, hides the whole row.
        if(TextUtils.isEmpty(data.getType())){
            itemView.setVisibility(View.GONE);
        }else if(data.getType().equalsIgnoreCase("nativeAd")){

            bindNativeAdView(data);

        }else{
            itemView.setVisibility(View.GONE);
        }
    }

    private void bindNativeAdView(DynamicWidget data) {

        // A stored choice that matches neither value leaves the row as it is, and no manager is
        // created.
        if(SharedPrefrence.getNativeAdChoice(context).equalsIgnoreCase("facebook_native")){
            new FaceBookNativeAdsManager(itemView,data);
        }else if(SharedPrefrence.getNativeAdChoice(context).equalsIgnoreCase("dfp_native")){

            // The DFP path needs an adUnitId entry in the widget params, cast to String; without
            // it nothing is created.
            if(data.getParams() != null && data.getParams().containsKey("adUnitId"))
           new DFPNativeAdsManager(itemView,(String)data.getParams().get("adUnitId"));

        }

    }


    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }

    @Override
    protected void onDynamicClick(int id, String name, List<BaseAction> actions) {

    }

}
