/*
 * Binds a video card: a title, two optional subtitles, a badge and a banner image. The title and
 * subtitles are rendered from HTML through Utility.fromHtml. The optional parts are set to GONE
 * when their text is null or empty, so recycled rows don't show stale subtitles or badges. No
 * click actions are declared.
 */
package com.zalveza.first.cut.dynamic.viewholders;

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

import java.util.List;

public class DynamicChannelVideoHolder extends BaseDynamicViewHolder {
    private final ImageRequestManager imageRequestManager;
    private TextView title;
    private TextView subTitle1;
    private TextView subTitle2;
    private TextView badge;
    private LinearLayout badgeContainer;
    private NetworkImageViewPlus videoBanner;

    public DynamicChannelVideoHolder(View itemView, ImageRequestManager imageRequestManager) {
        super(itemView);

        title = (TextView) itemView.findViewById(R.id.tv_title);
        subTitle1 = (TextView) itemView.findViewById(R.id.tv_sub_title_1);
        subTitle2 = (TextView) itemView.findViewById(R.id.tv_sub_title_2);
        videoBanner = (NetworkImageViewPlus) itemView.findViewById(R.id.iv_video_banner);
        badge = (TextView) itemView.findViewById(R.id.tv_badge);
        badgeContainer = (LinearLayout) itemView.findViewById(R.id.ll_duration_view);
        this.imageRequestManager = imageRequestManager;
    }

    @Override
    public void doBinding(DynamicWidget widget) {
        // A null title leaves the previous text in place rather than hiding the view.
        if (title != null && widget.getTitle() != null) {
            title.setText(Utility.fromHtml(widget.getTitle()));

        }

        // Example: a widget whose first subtitle is "" hides subTitle1, while one with "2 views"
        // shows it with that text.
        if (subTitle1 != null && !TextUtils.isEmpty(widget.getSubTitle1())) {
            subTitle1.setText(Utility.fromHtml(widget.getSubTitle1()));
            subTitle1.setVisibility(View.VISIBLE);
        } else {
            subTitle1.setVisibility(View.GONE);
        }

        if (subTitle2 != null && !TextUtils.isEmpty(widget.getSubTitle2())) {
            subTitle2.setText(Utility.fromHtml(widget.getSubTitle2()));
            subTitle2.setVisibility(View.VISIBLE);
        } else {
            subTitle2.setVisibility(View.GONE);
        }

        // The badge text goes into badge, but the visibility is toggled on its surrounding
        // ll_duration_view container.
        if (badge != null && !TextUtils.isEmpty(widget.getBadge())) {
            badge.setText(widget.getBadge());
            badgeContainer.setVisibility(View.VISIBLE);
        } else {
            badgeContainer.setVisibility(View.GONE);
        }


        // The placeholder and the error image are both loading_image_cat. With no video banner URL
        // this block is skipped and the view keeps whatever image it had.
        if (videoBanner != null && widget.getVideoBanner() != null) {
            videoBanner.setImageUrl(widget.getVideoBanner(),
                    imageRequestManager.getImageLoader());
            videoBanner.setDefaultImageResId(R.drawable.loading_image_cat);
            videoBanner.setErrorImageResId(R.drawable.loading_image_cat);
        }
    }

    @Override
    protected void onDynamicClick(int viewId, String action, List<BaseAction> actions) {
    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }
}
