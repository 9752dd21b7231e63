/*
 * Binds the video information panel. The panel is hidden while the widget's isCollapsed flag is
 * true and shown otherwise, and the widget title, parsed as HTML, becomes the published-on text.
 * Linkify web URL handling is applied to the text view once, when it is created.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.Utility;

import java.util.List;

public class DynamicVideoInfoViewHolder extends BaseDynamicViewHolder {

    private TextView vedioPublishedOnTv;

    public DynamicVideoInfoViewHolder(View itemView) {
        super(itemView);
        vedioPublishedOnTv = (TextView) itemView.findViewById(R.id.video_published_on_tv);
        Linkify.addLinks(vedioPublishedOnTv, Linkify.WEB_URLS);
    }

    @Override
    protected void onDynamicClick(int currentID, String value, List<BaseAction> actions) {

    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }

    @Override
    protected void doBinding(DynamicWidget dynamicWidget) {
        if (dynamicWidget.getIsCollapsed()) {
            itemView.findViewById(R.id.video_info_root).setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.video_info_root).setVisibility(View.VISIBLE);

        }
        // A null or empty title leaves the text the view already holds, which on a recycled holder
        // is the previous widget's title.
        if (dynamicWidget.getTitle() != null && !dynamicWidget.getTitle().isEmpty()){
            vedioPublishedOnTv.setText(Utility.fromHtml(dynamicWidget.getTitle()));

        }

    }
}
