package com.zalveza.first.cut.dynamic.viewholders;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.monetization.BannerAdManager;

import java.util.List;

/**
 * Banner ad inside the list (type bannerAd): loads params.adUnitId into the row through a
 * BannerAdManager, which tags the row so the list pauses the banner when the row is detached.
 */
public class DynamicBannerAdViewHolder extends BaseDynamicViewHolder {

    public DynamicBannerAdViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void doBinding(DynamicWidget widget) {
        String adUnitId = widget.getParams() == null ? null : (String) widget.getParams().get("adUnitId");
        if (TextUtils.isEmpty(adUnitId)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        new BannerAdManager((ViewGroup) itemView, adUnitId);
    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }

    @Override
    protected void onDynamicClick(int viewId, String actionKey, List<BaseAction> actions) {
    }
}
