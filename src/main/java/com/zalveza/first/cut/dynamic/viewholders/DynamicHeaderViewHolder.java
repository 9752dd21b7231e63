/*
 * Shows a single header line whose text is the widget title passed through Utility.fromHtml. It
 * offers no click actions.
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

public class DynamicHeaderViewHolder extends BaseDynamicViewHolder {
    private TextView header;

    public DynamicHeaderViewHolder(View itemView) {
        super(itemView);
        header = (TextView)itemView.findViewById(R.id.tv_header);
    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }

    @Override
    protected void onDynamicClick(int viewId, String actionId, List<BaseAction> actions) {

    }

    @Override
    public void doBinding(DynamicWidget dynamicWidget) {
        // When the title is null, the text is cleared rather than left alone, so an earlier
        // binding's header cannot remain. A missing header view skips both branches. The widget
        // must be non-null here, since getTitle is called on it.
        if(header!=null && dynamicWidget.getTitle() != null) {
            header.setText(Utility.fromHtml(dynamicWidget.getTitle()));
        } else if(header!=null) {
            header.setText("");
        }

    }
}
