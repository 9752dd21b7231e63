/*
 * Binds a dynamic widget into a video card with a title, two optional subtitles, a badge, a banner
 * image and a tinted rating bar, and turns taps on the card row into actions. The constructor
 * looks up the child views once and tints the rating bar; doBinding fills the views again for each
 * widget. The static map ties the card row id to the name seriesVideoClick, and onDynamicClick
 * runs the widget's actions when it gets that name, reporting their results as toasts.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.OpenSeriesAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.Utility;

import java.util.List;

public class DynamicSeriesVideoHolder extends BaseDynamicViewHolder {

    /**
     * Static, so every instance shares it: it maps a clickable view id to the action name that
     * onDynamicClick compares against.
     */
    private static final SparseArray<String> dynamicOnClick;
    private final ImageRequestManager imageRequestManager;
    private TextView title;
    private TextView subTitle1;
    private TextView subTitle2;
    private NetworkImageViewPlus videoBanner;
    private TextView badge;
    private RatingBar ratingBar;
    private LinearLayout badgeContainer;

    /**
     * Results from actions that accept this listener appear as long toasts on the holder view's
     * context; onStart does nothing.
     */
    private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onActionCompleted(String response) {
            Toast.makeText(view.getContext(), response, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionFailed(String error) {
            Toast.makeText(view.getContext(), error, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionProgress(String in) {
            Toast.makeText(view.getContext(), in, Toast.LENGTH_LONG).show();
        }
    };

    static {
        dynamicOnClick = new SparseArray<>();
        dynamicOnClick.put(R.id.ll_cat_video, "seriesVideoClick");
    }

    public DynamicSeriesVideoHolder(View itemView, ImageRequestManager imageRequestManager) {
        super(itemView);
        this.title = (TextView) itemView.findViewById(R.id.tv_title);
        this.subTitle1 = (TextView) itemView.findViewById(R.id.tv_sub_title_1);
        this.subTitle2 = (TextView) itemView.findViewById(R.id.tv_sub_title_2);
        this.videoBanner = (NetworkImageViewPlus) itemView.findViewById(R.id.iv_video_banner);
        this.badge = (TextView) itemView.findViewById(R.id.tv_badge);
        this.badgeContainer = (LinearLayout) itemView.findViewById(R.id.ll_duration_view);
        this.ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        // A RatingBar progress drawable is a layer list of background (0), secondary progress (1)
        // and progress (2). SRC_ATOP tints the filled stars with the status bar colour and the
        // other two layers with the rating colour.
        LayerDrawable drawable = (LayerDrawable) ratingBar.getProgressDrawable();
        drawable.getDrawable(2).setColorFilter(
                ContextCompat.getColor(itemView.getContext(), R.color.statusBar_color), PorterDuff.Mode.SRC_ATOP);
        drawable.getDrawable(1).setColorFilter(
                ContextCompat.getColor(itemView.getContext(), R.color.rating_bar_primary), PorterDuff.Mode.SRC_ATOP);
        drawable.getDrawable(0).setColorFilter(
                ContextCompat.getColor(itemView.getContext(), R.color.rating_bar_primary), PorterDuff.Mode.SRC_ATOP);
        this.imageRequestManager = imageRequestManager;
    }

    @Override
    public void doBinding(DynamicWidget data) {
        // The rating is fixed at 3.5 on every bind and does not come from the widget.
        ratingBar.setRating(3.5f);
        if (title != null && data.getTitle() != null) {
            title.setText(Utility.fromHtml(data.getTitle()));
        }
        // A null or empty subtitle hides its view with GONE so it takes no space. Both branches
        // set visibility because a recycled holder may still show an earlier widget's state.
        if (subTitle1 != null && !TextUtils.isEmpty(data.getSubTitle1())) {
            subTitle1.setText(Utility.fromHtml(data.getSubTitle1()));
            subTitle1.setVisibility(View.VISIBLE);
        } else {
            subTitle1.setVisibility(View.GONE);
        }
        if (subTitle2 != null && !TextUtils.isEmpty(data.getSubTitle2())) {
            subTitle2.setText(Utility.fromHtml(data.getSubTitle2()));
            subTitle2.setVisibility(View.VISIBLE);
        } else {
            subTitle2.setVisibility(View.GONE);
        }
        // The badge text goes into tv_badge, but visibility is switched on the whole duration
        // container, so its background hides with it.
        if (badge != null && !TextUtils.isEmpty(data.getBadge())) {
            badge.setText(data.getBadge());
            badgeContainer.setVisibility(View.VISIBLE);
        } else {
            badgeContainer.setVisibility(View.GONE);
        }
        // The loading drawable is both the placeholder while the loader fetches the URL and the
        // image shown if the fetch fails. With no banner URL the view keeps what it showed before.
        if (videoBanner != null && data.getVideoBanner() != null) {
            videoBanner.setImageUrl(data.getVideoBanner(), imageRequestManager.getImageLoader());
            videoBanner.setDefaultImageResId(R.drawable.loading_image_cat);
            videoBanner.setErrorImageResId(R.drawable.loading_image_cat);
        }

    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return dynamicOnClick;
    }

    @Override
    protected void onDynamicClick(int id, String action, List<BaseAction> actions) {
        // Every action in the list is performed in order. Only OpenSeriesAction instances get the
        // toast listener attached first.
        if (action.equals("seriesVideoClick")) {
            for (BaseAction baseAction : actions) {
                if (baseAction instanceof OpenSeriesAction) {
                    ((OpenSeriesAction) baseAction).addActionListener(openActionListener);
                }
                baseAction.performAction(view.getContext());
            }
        }
    }
}
