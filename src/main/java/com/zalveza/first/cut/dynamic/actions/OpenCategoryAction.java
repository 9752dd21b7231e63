/*
 * Tracks the event, then starts DynamicCategoryActivity with the content id as CATEGORY_ID and the
 * title set through categoryTitle as TITLE. Listeners get only onStart.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.content.Intent;

import com.zalveza.first.cut.dynamic.activity.DynamicCategoryActivity;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;

/**
 * Opens the category page of this content id with its title.
 */
public class OpenCategoryAction extends BaseAction<String, String, String> {

    private String categoryTitle;

    protected OpenCategoryAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        performTrack();
        Intent intent = new Intent(context, DynamicCategoryActivity.class);
        intent.putExtra("CATEGORY_ID", getContentId());
        // Without a categoryTitle call, the TITLE extra is put as null.
        intent.putExtra("TITLE", categoryTitle);
        context.startActivity(intent);
    }

    public static class Builder extends BaseAction.Builder {
        OpenCategoryAction action;

        public Builder(String id, ActionManager actionManager) {
            super(id, actionManager);
            action = new OpenCategoryAction(this);
        }

        /**
         * Writes into the already-created action and returns the builder, so it can be chained
         * before build.
         */
        public Builder categoryTitle(String categoryTitle) {
            action.categoryTitle = categoryTitle;
            return this;
        }

        @Override
        public BaseAction build() {
            return action;
        }
    }
}
