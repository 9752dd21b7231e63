/*
 * Binds a channel card: the small icon comes from the widget's category icon URL, the poster from
 * its banner URL, the name from its title and the language line from its first subtitle. No click
 * actions are declared.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.List;

public class DynamicChannelHomeViewHolder extends BaseDynamicViewHolder {

    public DynamicChannelHomeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void doBinding(DynamicWidget widget) {
        // The views are found, and the ImageRequestManager is fetched from the item view's
        // context, on every bind; both images load through the same image loader.
        ImageRequestManager imageRequestManager = ImageRequestManager.getInstance(itemView.getContext());
        NetworkImageViewPlus channelIcon = (NetworkImageViewPlus) itemView.findViewById(R.id.channel_icon);
        channelIcon.setImageUrl(widget.getCategoryIconUrl(), imageRequestManager.getImageLoader());

        NetworkImageViewPlus channelPoster = (NetworkImageViewPlus) itemView.findViewById(R.id.channel_poster);
        channelPoster.setImageUrl(widget.getBannerUrl(), imageRequestManager.getImageLoader());

        TextView channelName = (TextView) itemView.findViewById(R.id.channel_name);
        channelName.setText(widget.getTitle());

        TextView channelLanguage = (TextView) itemView.findViewById(R.id.channel_language);
        channelLanguage.setText(widget.getSubTitle1());

    }

    @Override
    protected void onDynamicClick(int viewId, String action, List<BaseAction> actions) {

    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }
}
