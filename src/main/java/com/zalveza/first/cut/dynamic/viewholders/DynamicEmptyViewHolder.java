/*
 * Fills a list slot with a view that is never bound to widget data.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.util.SparseArray;
import android.view.View;

import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.List;

/**
 * Empty ViewHolder that binds nothing and offers no click actions.
 */
public class DynamicEmptyViewHolder extends BaseDynamicViewHolder {

    /**
     * Takes the same View and ImageRequestManager pair as DynamicChannelVideoHolder but keeps only
     * the view, which it passes to super.
     */
    public DynamicEmptyViewHolder(final View itemView, final ImageRequestManager imageRequestManager) {
        super(itemView);
    }

    @Override
    public void doBinding(final DynamicWidget element) {
        //NO-OP
    }

    @Override
    protected void onDynamicClick(final int viewId,
                                  String action, List<BaseAction> trgtParams) {
        //NO-OP
    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        //NO-OP
        return null;
    }

}
