/*
 * Row holder that loads the widget's banner image through the shared ImageRequestManager and
 * leaves every tap to the base default path. With no click map, a tap on banner_container reports
 * the widget's track and then opens its target.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.util.SparseArray;
import android.view.View;

import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.List;

/**
 * Banner widget (types banner and channelBanner): shows bannerUrl; a tap opens the widget's target.
 */
public class DynamicBannerViewHolder extends BaseDynamicViewHolder {

    private final NetworkImageViewPlus banner;
    private final ImageRequestManager imageRequestManager;

    public DynamicBannerViewHolder(View itemView, ImageRequestManager imageRequestManager) {
        super(itemView);
        this.imageRequestManager = imageRequestManager;
        banner = (NetworkImageViewPlus) itemView.findViewById(R.id.iv_banner);
        // Taps go to banner_container instead of the whole row; if the layout lacks that id, the
        // row itself stays the tap target.
        setDefaultActionListener(R.id.banner_container);
    }

    @Override
    protected void doBinding(DynamicWidget widget) {
        // The same placeholder stands in while the image loads and after a failed load.
        banner.setDefaultImageResId(R.drawable.loading_image_home);
        banner.setErrorImageResId(R.drawable.loading_image_home);
        banner.setImageUrl(widget.getBannerUrl(), imageRequestManager.getImageLoader());
    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }

    @Override
    protected void onDynamicClick(int viewId, String actionKey, List<BaseAction> actions) {
    }
}
