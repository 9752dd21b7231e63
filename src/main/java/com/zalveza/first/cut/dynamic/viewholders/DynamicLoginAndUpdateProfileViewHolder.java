/*
 * Binds a widget that holds a profile-update button and a login button. Both show the widget's
 * title, and either may be absent from the layout. A static map ties the profileUpdate button to
 * "updateProfile" and the loginUser button to "loginUser". On a click, onDynamicClick runs the
 * listed actions, and results from the matching action types come back through a listener that
 * shows each message as a toast.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.UpdateProfileActions;
import com.zalveza.first.cut.dynamic.actions.UserLoginActions;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.List;

public class DynamicLoginAndUpdateProfileViewHolder extends BaseDynamicViewHolder {



    private Button profileUpdate,loginUser;


    public DynamicLoginAndUpdateProfileViewHolder(View view, ImageRequestManager imageLoader) {
        super(view);


        profileUpdate = (Button) view.findViewById(R.id.profileUpdate);
        loginUser = (Button) view.findViewById(R.id.loginUser);


    }


    @Override
    protected void doBinding(DynamicWidget widget) {

        // A null widget leaves both buttons as they were.
        if(widget == null)
            return;




        // Each button that exists gets the same title text. A null title is passed straight to
        // setText.
        if(loginUser != null)
            loginUser.setText(widget.getTitle());

        if(profileUpdate != null)
            profileUpdate.setText(widget.getTitle());

    }


    /**
     * Fixed mapping from button id to action name, shared by all instances.
     */
    private static final SparseArray<String> dynamicOnClick;
    static {
        dynamicOnClick = new SparseArray<>();
        dynamicOnClick.put(R.id.profileUpdate,"updateProfile");
        dynamicOnClick.put(R.id.loginUser,"loginUser");

    }

    @Override
    protected void onDynamicClick(int resourceId, String actionName, List<BaseAction> actions) {

        // The toast listener is attached only to actions of the type that matches the name. Every
        // action in the list is performed in order.
        if (actionName.equals("updateProfile")) {
            for (BaseAction action : actions) {
                if (action instanceof UpdateProfileActions)
                    ((UpdateProfileActions) action).addActionListener(openActionListener);
                action.performAction(view.getContext());
            }
        }
        else if (actionName.equals("loginUser")) {
            for (BaseAction action : actions) {
                if (action instanceof UserLoginActions)
                    ((UserLoginActions) action).addActionListener(openActionListener);
                action.performAction(view.getContext());
            }
        }



    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return dynamicOnClick;
    }


    /**
     * onStart is empty. Completion, failure and progress messages each appear as a long toast.
     */
    private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onActionCompleted(String s) {

            Toast.makeText(view.getContext(),s , Toast.LENGTH_LONG).show();

        }

        @Override
        public void onActionFailed(String s) {
            Toast.makeText(view.getContext(),s , Toast.LENGTH_LONG).show();

        }

        @Override
        public void onActionProgress(String s) {
            Toast.makeText(view.getContext(),s , Toast.LENGTH_LONG).show();

        }
    };
}
