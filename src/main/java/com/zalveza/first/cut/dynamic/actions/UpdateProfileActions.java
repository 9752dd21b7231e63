/*
 * Opens the profile editing screen with a title extra. When the caller is the leader board or pack
 * details screen, it starts the editor for a result so that screen gets the result back under
 * request code 1033.
 */
package com.zalveza.first.cut.dynamic.actions;

import android.content.Context;
import android.content.Intent;

import com.zalveza.first.cut.activity.UpdateUserProfile;
import com.zalveza.first.cut.dynamic.actions.helpers.ActionManager;
import com.zalveza.first.cut.dynamic.activity.DynamicLeaderBoardActivity;
import com.zalveza.first.cut.dynamic.activity.OpenPackDetailsActivity;

public class UpdateProfileActions extends BaseAction<String,String,String> {

    private String boardTitle;
    private Context context;

    protected UpdateProfileActions(Builder builder) {
        super(builder);
    }

    @Override
    protected void performActionImpl(Context context) {
        Intent intent = new Intent(context, UpdateUserProfile.class);
        // boardTitle is null when the builder never set it, so the extra is sent as null.
        intent.putExtra("Title",boardTitle);

        // Other contexts use a plain start, so no result comes back to them.
        if(context instanceof DynamicLeaderBoardActivity){
            ((DynamicLeaderBoardActivity)context).startActivityForResult(intent,
                    1033);
        }else if(context instanceof OpenPackDetailsActivity){
            ((OpenPackDetailsActivity)context).startActivityForResult(intent,
                    1033);


        }else {
            context.startActivity(intent);
        }

    }
    /**
     * Creates the action up front; boardTitle writes onto it and build returns it.
     */
    public static class Builder extends  BaseAction.Builder{
        UpdateProfileActions action;
        public Builder(String identifier, ActionManager actionHandler) {
            super(identifier, actionHandler);
            action = new UpdateProfileActions(this);
        }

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
