/*
 * Shows artist information text, treating the widget's title as HTML; no click actions are
 * declared.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.Utility;

import java.util.List;

public class DynamicChannelArtistPageInfoViewHolder extends BaseDynamicViewHolder {

    private TextView artistInfo;

    public DynamicChannelArtistPageInfoViewHolder(View itemView) {
        super(itemView);
        artistInfo = (TextView) itemView.findViewById(R.id.artist_info);

    }

    @Override
    protected void doBinding(DynamicWidget widget) {
        // Binding is skipped when the layout has no artist_info view or the title is null, which
        // leaves any text from an earlier bind in place.
        if (artistInfo != null && widget.getTitle() != null) {
            artistInfo.setText(Utility.fromHtml(widget.getTitle()));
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
