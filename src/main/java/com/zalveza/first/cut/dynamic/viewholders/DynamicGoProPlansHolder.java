/*
 * Shows a plan card with a title and one subtitle taken from a DynamicWidget. It offers no click
 * actions, so binding is its only work.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.List;

public class DynamicGoProPlansHolder extends BaseDynamicViewHolder {
    private TextView tvTitle;
    private TextView tvSubTitle1;

    public DynamicGoProPlansHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvSubTitle1 = (TextView) itemView.findViewById(R.id.tv_sub_title1);

    }

    /**
     * Null here means no view of this card is paired with an action ID.
     */
    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }

    @Override
    protected void onDynamicClick(int viewId, String actionId, List<BaseAction> actions) {

    }

    @Override
    protected void doBinding(DynamicWidget dynamicWidget) {
        // A null widget returns early and leaves both lines as they were.
        if (dynamicWidget == null)
            return;
        // A missing title or subtitle is set to GONE, so the card shrinks around the remaining
        // line.
        if (tvTitle != null && dynamicWidget.getTitle() != null) {
            tvTitle.setText(dynamicWidget.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (tvSubTitle1 != null && dynamicWidget.getSubTitle1() != null) {
            tvSubTitle1.setText(dynamicWidget.getSubTitle1());
            tvSubTitle1.setVisibility(View.VISIBLE);
        } else {
            tvSubTitle1.setVisibility(View.GONE);
        }

    }

}
