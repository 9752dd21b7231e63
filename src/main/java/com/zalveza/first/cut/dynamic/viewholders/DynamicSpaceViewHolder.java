/*
 * A row that binds nothing and has no click actions: getAvailableOnClickActions returns null and
 * onDynamicClick ignores every call, so the item view shows only what its layout defines.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.util.SparseArray;
import android.view.View;

import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.List;

public class DynamicSpaceViewHolder extends BaseDynamicViewHolder {


    public DynamicSpaceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void doBinding(DynamicWidget data) {


    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }

    @Override
    protected void onDynamicClick(int id, String action, List<BaseAction> actions) {

    }
}
