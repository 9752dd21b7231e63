/*
 * Base row holder for the dynamic list: the adapter injects listeners, the action manager, the
 * dialog controller and itself through the bind and set methods, and subclasses read them back
 * through the protected getters. bindData must run before a tap does anything, because onClick
 * returns at once while no widget is stored. The subclass's click map is copied on every bind, so
 * the routing of taps is fixed from one bind to the next.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionFactory;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.adapters.DynamicAdapter;
import com.zalveza.first.cut.dynamic.listeners.DynamicActionListener;
import com.zalveza.first.cut.dynamic.listeners.DynamicPointsCalculationListener;
import com.zalveza.first.cut.dynamic.listeners.DynamicTrackingListener;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.dynamic.models.Target;
import com.zalveza.first.cut.protocols.ProgressDialogController;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every widget holder. bindData keeps the widget, lets the subclass bind it, then wires the
 * subclass's click map (view id -> actionOnClick key): a tap on such a view builds one action per
 * Target of that key and hands them to onDynamicClick. A tap on the default view (the item itself,
 * or the view given to setDefaultActionListener) reports the widget's track and opens its target.
 */
public abstract class BaseDynamicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected View view;
    private DynamicWidget widget;
    /**
     * Copy of the subclass's view-id-to-key map taken in bindData; null when the subclass returns
     * null, which sends every tap down the default path.
     */
    private SparseArray<String> clickActions;
    private DynamicActionListener actionListener;
    private ActionManager actionManager;
    private ProgressDialogController dialogController;
    private DynamicTrackingListener trackingListener;
    private DynamicPointsCalculationListener dynamicPointsCalculationListener;
    private DynamicAdapter dynamicAdapter;

    public BaseDynamicViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        itemView.setOnClickListener(this);
    }

    /**
     * Moves the default tap from the whole row to one child; if the id is not in the row, the row
     * keeps its listener. Since onClick routes by view id, this child takes the default path only
     * while its id is not a key of the click map.
     */
    protected void setDefaultActionListener(int viewId) {
        View defaultView = itemView.findViewById(viewId);
        if (defaultView != null) {
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
            defaultView.setOnClickListener(this);
        }
    }

    public void bindData(DynamicWidget widget) {
        this.widget = widget;
        doBinding(widget);
        SparseArray<String> actions = getAvailableOnClickActions();
        // Keeps a private copy so edits to the subclass's map, which may be a shared static one,
        // cannot change this holder's routing after binding.
        clickActions = actions == null ? null : actions.clone();
        if (clickActions == null) return;
        for (int i = 0; i < clickActions.size(); i++) {
            View clickView = itemView.findViewById(clickActions.keyAt(i));
            if (clickView != null) {
                clickView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (widget == null) return;
        // Example: with the map {banner_container -> goProBanner}, a tap on banner_container
        // yields goProBanner; a tap on the row itself yields null and takes the default path.
        String key = clickActions == null ? null : clickActions.get(v.getId());
        if (key == null) {
            if (trackingListener != null) trackingListener.onTrack(widget.getTrack());
            if (actionListener != null) actionListener.onAction(widget.getTarget());
            return;
        }
        List<BaseAction> actions = new ArrayList<>();
        // A missing actionOnClick map or key leaves the action list empty, yet onDynamicClick is
        // still called.
        Target[] targets = widget.getActionOnClick() == null ? null : widget.getActionOnClick().get(key);
        if (targets != null) {
            for (Target target : targets) {
                // Null targets, typeless targets and targets for which the factory returns null
                // are dropped; three targets with one null type give at most two actions.
                if (target == null || target.getType() == null) continue;
                BaseAction action = ActionFactory.getAction(target, actionManager);
                if (action != null) actions.add(action);
            }
        }
        // The base runs none of the actions; the subclass decides whether and how to run them.
        onDynamicClick(v.getId(), key, actions);
    }

    protected abstract void doBinding(DynamicWidget widget);

    protected abstract SparseArray<String> getAvailableOnClickActions();

    protected abstract void onDynamicClick(int viewId, String actionKey, List<BaseAction> actions);

    public void bindActionListener(DynamicActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setActionManager(ActionManager actionManager) {
        this.actionManager = actionManager;
    }

    public void setDialogController(ProgressDialogController dialogController) {
        this.dialogController = dialogController;
    }

    public void bindTrackingListener(DynamicTrackingListener trackingListener) {
        this.trackingListener = trackingListener;
    }

    public void bindPointsCalculationListener(DynamicPointsCalculationListener listener) {
        this.dynamicPointsCalculationListener = listener;
    }

    public void setDynamicAdapter(DynamicAdapter dynamicAdapter) {
        this.dynamicAdapter = dynamicAdapter;
    }

    protected ActionManager getActionManager() {
        return actionManager;
    }

    protected ProgressDialogController getDialogController() {
        return dialogController;
    }

    protected DynamicActionListener getActionListener() {
        return actionListener;
    }

    protected DynamicTrackingListener getTrackingListener() {
        return trackingListener;
    }

    protected DynamicPointsCalculationListener getDynamicPointsCalculationListener() {
        return dynamicPointsCalculationListener;
    }

    protected DynamicAdapter getDynamicAdapter() {
        return dynamicAdapter;
    }
}
