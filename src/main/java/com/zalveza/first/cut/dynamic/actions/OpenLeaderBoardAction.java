/*
 * Defines an action whose run step does nothing; its builder creates the action up front and only
 * records a board title on it, which build returns unchanged.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;

import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;

public class OpenLeaderBoardAction extends BaseAction<String,String,String> {
    private String boardTitle;
    private Context context;

    protected OpenLeaderBoardAction(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {

    }

    public static class Builder extends BaseAction.Builder{
        OpenLeaderBoardAction action;

        public Builder(String identifier, ActionManager actionHandler) {
            super(identifier, actionHandler);
            action = new OpenLeaderBoardAction(this);
        }



        /**
         * Writes straight onto the already created action, so calls made after build still change
         * it.
         */
        public Builder boardTitle(String boardTitle){
            action.boardTitle = boardTitle;
            return this;
        }

        @Override
        public BaseAction build() {


            return action;
        }
    }
}
