/*
 * Row holder for a promotional banner whose tap goes through the click map, so the base builds
 * actions from the widget's goProBanner targets. Each built action runs against the row's context
 * in list order; go-pro video actions first get a listener that toasts any message they report on
 * completion or failure. No default view is set, so a tap elsewhere on the row still takes the
 * base default path of tracking and opening the target.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.OpenGoProBigVideoBannerAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.List;

/**
 * "Go pro" banner widget (type bannerProAd): shows bannerUrl; a tap runs the goProBanner actions.
 */
public class DynamicBannerViewHolderProAd extends BaseDynamicViewHolder {

    /**
     * Static and shared by every instance; the base class copies it on each bind.
     */
    private static final SparseArray<String> dynamicOnClick = new SparseArray<>();

    static {
        dynamicOnClick.put(R.id.banner_container, "goProBanner");
    }

    private final NetworkImageViewPlus banner;
    private final ImageRequestManager imageRequestManager;

    /**
     * One listener shared by all actions this holder runs; start and progress are ignored, and a
     * null message shows nothing.
     */
    private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onActionCompleted(String message) {
            if (message != null) Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionFailed(String message) {
            if (message != null) Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionProgress(String progress) {
        }
    };

    public DynamicBannerViewHolderProAd(View itemView, ImageRequestManager imageRequestManager) {
        super(itemView);
        this.imageRequestManager = imageRequestManager;
        banner = (NetworkImageViewPlus) itemView.findViewById(R.id.iv_banner);
    }

    @Override
    protected void doBinding(DynamicWidget widget) {
        banner.setDefaultImageResId(R.drawable.loading_image_home);
        banner.setErrorImageResId(R.drawable.loading_image_home);
        banner.setImageUrl(widget.getBannerUrl(), imageRequestManager.getImageLoader());
    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return dynamicOnClick;
    }

    @Override
    protected void onDynamicClick(int viewId, String actionKey, List<BaseAction> actions) {
        // Only goProBanner is mapped, so every mapped tap passes; an empty action list does
        // nothing.
        if (actionKey.equals("goProBanner")) {
            for (BaseAction action : actions) {
                if (action instanceof OpenGoProBigVideoBannerAction) {
                    ((OpenGoProBigVideoBannerAction) action).addActionListener(openActionListener);
                }
                action.performAction(view.getContext());
            }
        }
    }
}
