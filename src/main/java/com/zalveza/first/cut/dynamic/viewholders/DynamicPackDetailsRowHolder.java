/*
 * Shows one line of pack detail text, taken from the widget title and parsed as HTML, with no
 * click handling.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.Utility;

import java.util.List;

public class DynamicPackDetailsRowHolder extends BaseDynamicViewHolder {

    private final TextView title;

    public DynamicPackDetailsRowHolder(View v, ImageRequestManager imageRequestManager) {
        super(v);

        title = (TextView) v.findViewById(R.id.textView);

    }

    @Override
    protected void doBinding(DynamicWidget data) {

        if (data == null)
            return;

        if (title != null) {
            // A null title leaves the text view's visibility and text as the layout or a previous
            // bind set them; this method never hides it.
            if (data.getTitle() != null) {

                title.setVisibility(View.VISIBLE);
                title.setText(Utility.fromHtml(data.getTitle()));
            }

        }

    }

    @Override
    protected void onDynamicClick(int actionType, String actionKey, List<BaseAction> actions) {

    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }
}
