/*
 * Each concrete action registers itself with the ActionManager from its builder when it is
 * constructed, and keeps the builder for its id, manager and tracks. performAction drives it. Two
 * flags gate delivery: cancel suppresses results, errors, progress and markDone, while done stops
 * only further progress and markDone. Both flags are reset at each performAction, so one action
 * object can be run again.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.text.TextUtils;

import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.models.Track;
import com.zalveza.first.cut.tracking.EventTrackerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every server-driven action. A subclass Builder creates its action, fills it and hands it
 * out through build(); performAction tells the listeners it starts and runs performActionImpl.
 * Results, errors and progress go to every listener until the action is cancelled or done.
 */
public abstract class BaseAction<R, E, P> {

    /**
     * Kept whole rather than copied field by field. getContentId, getActionManager and
     * performTrack read it at call time, so a later tracks call on the same builder is still seen.
     */
    private final Builder builder;
    private final List<ActionListener<R, E, P>> listeners = new ArrayList<>();
    private boolean cancelled, done;

    protected BaseAction(Builder builder) {
        this.builder = builder;
        // A null manager is allowed: the action is then not registered, and getActionManager
        // returns null to subclasses that use it.
        if (builder.actionManager != null) {
            builder.actionManager.addAction(this);
        }
    }

    public void performAction(Context context) {
        cancelled = false;
        done = false;
        // Iterates over a copy so a listener may add listeners from onStart without a
        // ConcurrentModificationException; listeners added that way hear only later events.
        for (ActionListener<R, E, P> listener : new ArrayList<>(listeners)) {
            listener.onStart();
        }
        performActionImpl(context);
    }

    protected abstract void performActionImpl(Context context);

    public String getContentId() {
        return builder.id;
    }

    protected ActionManager getActionManager() {
        return builder.actionManager;
    }

    public void addActionListener(ActionListener<R, E, P> listener) {
        // Null and already-present listeners are ignored, so registering twice still gives one
        // callback per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    protected void publishResult(R result) {
        // A cancelled action drops the result. Setting done makes later progress and markDone
        // calls be ignored.
        if (cancelled) return;
        done = true;
        for (ActionListener<R, E, P> listener : new ArrayList<>(listeners)) {
            listener.onActionCompleted(result);
        }
    }

    protected void publishError(E error) {
        if (cancelled) return;
        done = true;
        for (ActionListener<R, E, P> listener : new ArrayList<>(listeners)) {
            listener.onActionFailed(error);
        }
    }

    protected void publishProgress(P progress) {
        if (cancelled || done) return;
        for (ActionListener<R, E, P> listener : new ArrayList<>(listeners)) {
            listener.onActionProgress(progress);
        }
    }

    /**
     * Ends the action without a result: the listeners get a completion with no value, so a
     * loader shown on start goes away.
     */
    protected void markDone() {
        if (cancelled || done) return;
        done = true;
        for (ActionListener<R, E, P> listener : new ArrayList<>(listeners)) {
            listener.onActionCompleted(null);
        }
    }

    public void markCancel() {
        cancelled = true;
    }

    protected void performTrack() {
        // Missing tracks, null entries and tracks with an empty name are skipped; each remaining
        // track sends its name and params to the event tracker.
        if (builder.tracks == null) return;
        for (Track track : builder.tracks) {
            if (track != null && !TextUtils.isEmpty(track.getName())) {
                EventTrackerHelper.getInstance().trackHashMap(track.getName(), track.getParam());
            }
        }
    }

    public interface ActionListener<R, E, P> {
        void onStart();

        void onActionCompleted(R r);

        void onActionFailed(E e);

        void onActionProgress(P p);
    }

    public static abstract class Builder {
        private final String id;
        private final ActionManager actionManager;
        private Track[] tracks;

        public Builder(String id, ActionManager actionManager) {
            this.id = id;
            this.actionManager = actionManager;
        }

        public Builder tracks(Track[] tracks) {
            this.tracks = tracks;
            return this;
        }

        public abstract BaseAction build();
    }
}
