/*
 * Holds an item view without binding any data or offering click actions. Every override is either
 * empty or returns null.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.util.SparseArray;
import android.view.View;

import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.List;

public class DynamicGoProSmallVideoViewHolder extends BaseDynamicViewHolder {
    public DynamicGoProSmallVideoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }

    @Override
    protected void onDynamicClick(int viewId, String actionId, List<BaseAction> actions) {

    }

    /**
     * Leaves the item view untouched for every widget, including null.
     */
    @Override
    protected void doBinding(DynamicWidget dynamicWidget) {

    }
}
