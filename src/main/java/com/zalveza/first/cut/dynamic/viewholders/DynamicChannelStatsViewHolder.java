/*
 * Fills a channel's statistics row (videos, subscribers, series, rating and languages) from the
 * widget's params map, using fixed string keys. Only the value views are written, plus the reviews
 * label; the other labels keep their layout text.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.List;

public class DynamicChannelStatsViewHolder extends BaseDynamicViewHolder {

    private TextView videoCountValue;

    private TextView videoCountLabel;
    private TextView videoSubscribeValue;
    private TextView videoSubscribeLabel;

    private TextView videoSeriesValue;
    private TextView videoSeriesLabel;

    private TextView videoReviewsValue;
    private TextView videoReviewsLabel;

    private TextView videoLanguageValue;
    private TextView videoLanguageLabel;

    public DynamicChannelStatsViewHolder(View itemView) {
        super(itemView);
        videoCountValue = (TextView) itemView.findViewById(R.id.channel_videos_count);
        videoCountLabel = (TextView) itemView.findViewById(R.id.channel_videos_label);

        videoSubscribeValue = (TextView) itemView.findViewById(R.id.channel_subscriber_count);
        videoSubscribeLabel = (TextView) itemView.findViewById(R.id.channel_subscriber_label);

        videoSeriesValue = (TextView) itemView.findViewById(R.id.channel_series_count);
        videoSeriesLabel = (TextView) itemView.findViewById(R.id.channel_series_label);

        videoReviewsValue = (TextView) itemView.findViewById(R.id.channel_reviews_count);
        videoReviewsLabel = (TextView) itemView.findViewById(R.id.channel_reviews_label);

        videoLanguageValue = (TextView) itemView.findViewById(R.id.channel_languages_count);
        videoLanguageLabel = (TextView) itemView.findViewById(R.id.channel_language_label);
    }

    @Override
    protected void doBinding(DynamicWidget widget) {
        // Without params the method returns early, so a recycled view keeps the numbers of
        // whatever widget it showed before.
        if (widget.getParams() == null) {
            return;
        }
        // Each string key is cast to String. A missing key gives null, which the cast accepts, but
        // a value of another type throws ClassCastException.
        videoCountValue.setText((String) widget.getParams().get("videosCount"));
        videoSubscribeValue.setText((String) widget.getParams().get("subscriberCount"));
        videoSeriesValue.setText((String) widget.getParams().get("seriesCount"));
        videoReviewsValue.setText((String) widget.getParams().get("channelRating"));
        // The reviews label is overwritten with ratingCount, while channelRating fills the reviews
        // value.
        videoReviewsLabel.setText((String) widget.getParams().get("ratingCount"));
        // languagesCount must be an Integer. Concatenating with "" turns 3 into "3" and turns a
        // missing key into the text "null".
        videoLanguageValue.setText("" + (Integer) widget.getParams().get("languagesCount"));
    }

    @Override
    protected void onDynamicClick(int viewId, String action, List<BaseAction> actions) {
    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }
}
