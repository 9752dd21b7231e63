/*
 * Drives a channel's subscribe, Facebook and share buttons. Binding reads isSubscribed from the
 * first Target of the widget's "channelSubscription" entry and shows either a disabled
 * "subscribed" button or the enabled default one. Taps reach onDynamicClick by the action names in
 * the static map. For subscription, a SubscribeChannelAction gets openActionListener, whose
 * completion tells the adapter and switches the button to the subscribed look.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.SubscribeChannelAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.dynamic.models.Target;

import java.util.List;

public class DynamicChannelSubscribeViewHolder extends BaseDynamicViewHolder {
    private static final SparseArray<String> dynamicOnClick = new SparseArray<>();

    static {
        dynamicOnClick.put(R.id.channel_subscribe_btn, "channelSubscription");
        dynamicOnClick.put(R.id.channel_share_facebook, "facebookNotification");
        dynamicOnClick.put(R.id.channel_share, "shareChannel");

    }

    private boolean isSubscribed;
    private Button subscriptionBtn;
    private Context context;
    /**
     * Captured once from the inflated button, so binding can restore it after a recycled holder
     * showed the subscribed drawable.
     */
    private Drawable defaultBackground;

    public DynamicChannelSubscribeViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        subscriptionBtn = (Button) itemView.findViewById(R.id.channel_subscribe_btn);
        defaultBackground = subscriptionBtn.getBackground();
    }

    @Override
    protected void doBinding(DynamicWidget widget) {
        Target[] params = widget.getActionOnClick().get("channelSubscription");
        // Reset before reading, so a widget with no "channelSubscription" entry shows as
        // unsubscribed. When the entry exists, params[0] must exist and its isSubscribed value
        // must be a non-null Boolean, or unboxing throws.
        isSubscribed = false;
        if (params != null) {
            isSubscribed = (Boolean) params[0].getParams().get("isSubscribed");

        }
        if (isSubscribed) {
            subscriptionBtn.setBackground(context.getResources().getDrawable(R.drawable.subscribed_button_corner));
            // Disabling stops a subscribed channel from being subscribed again; openActionListener
            // repeats the same three settings, and the two must stay in step.
            subscriptionBtn.setEnabled(false);
            subscriptionBtn.setText(context.getString(R.string.subscribed));
        } else {
            subscriptionBtn.setBackground(defaultBackground);
            subscriptionBtn.setEnabled(true);
            subscriptionBtn.setText(context.getString(R.string.subscribe));
        }

    }

    @Override
    protected void onDynamicClick(int viewId, String action, List<BaseAction> actions) {
        // action must be non-null, and names outside the three branches are ignored. Every listed
        // action is performed in order, and only SubscribeChannelAction instances get the
        // listener.
        if (action.equals("channelSubscription")) {
            for (BaseAction aAction : actions) {
                if (aAction instanceof SubscribeChannelAction) {
                    ((SubscribeChannelAction) aAction).addActionListener(openActionListener);
                }
                aAction.performAction(view.getContext());
            }
        } else if (action.equals("facebookNotification")) {
            for (BaseAction aAction : actions) {
                aAction.performAction(view.getContext());
            }
        } else if (action.equals("shareChannel")) {
            for (BaseAction aAction : actions) {
                aAction.performAction(view.getContext());
            }
        }

    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return dynamicOnClick;
    }

    /**
     * On completion it shows the message, asks the adapter to update the subscription button at
     * this holder's position and sets the button to subscribed at once; failure and progress do
     * nothing.
     */
    private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {
        @Override
        public void onActionCompleted(String message) {
            Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
            getDynamicAdapter().updateSubscriptionButton(getAdapterPosition());
            subscriptionBtn.setBackground(context.getResources().getDrawable(R.drawable.subscribed_button_corner));
            subscriptionBtn.setEnabled(false);
            subscriptionBtn.setText(context.getString(R.string.subscribed));
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onActionFailed(String message) {

        }

        @Override
        public void onActionProgress(String message) {

        }
    };
}
