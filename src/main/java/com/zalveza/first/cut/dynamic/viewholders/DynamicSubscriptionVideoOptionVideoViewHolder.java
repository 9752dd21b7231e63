/*
 * Binds one row offering a channel subscription or a content purchase: title and subtitle as HTML,
 * a category icon, and a button whose look comes from the widget's params. Each doBinding builds
 * the click map used by getAvailableOnClickActions: the button gets a subscribe or buy key, and
 * the container and notification icons get fixed keys. onDynamicClick then runs the widget's
 * actions for the tapped key. The listener it attaches to matching actions reports their messages
 * as toasts.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.FacebookNotificationAction;
import com.zalveza.first.cut.dynamic.actions.InAppNotificationAction;
import com.zalveza.first.cut.dynamic.actions.OpenChannelAction;
import com.zalveza.first.cut.dynamic.actions.PayPerVideoAction;
import com.zalveza.first.cut.dynamic.actions.SubscribeChannelAction;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.Utility;

import java.util.List;

public class DynamicSubscriptionVideoOptionVideoViewHolder extends BaseDynamicViewHolder{

    private ImageRequestManager imageRequestManager;
    private Context context;

    private final NetworkImageViewPlus catIcon;
    private TextView title, subTitle,subscribeText,prise;
    private final LinearLayout subscribeButtonLL;
    /**
     * Static, so every instance of this holder shares one map. Each doBinding replaces it, and
     * getAvailableOnClickActions returns the map from the most recent bind.
     */
    private static SparseArray<String> dynamicOnClick;

    public DynamicSubscriptionVideoOptionVideoViewHolder(View itemView, ImageRequestManager imageRequestManager) {
        super(itemView);

        context  = itemView.getContext();
        this.imageRequestManager = imageRequestManager;

        title = (TextView) itemView.findViewById(R.id.tv_title_channel);
        subTitle = (TextView) itemView.findViewById(R.id.tv_subTitle_channel);
        subscribeText = (TextView) itemView.findViewById(R.id.tv_subscribe);
        prise = (TextView) itemView.findViewById(R.id.tv_prise);
        catIcon = (NetworkImageViewPlus) itemView.findViewById(R.id.iv_channel_cat);
        creditIcon = (ImageView) itemView.findViewById(R.id.iv_credit_icon);
        subscribeButtonLL = (LinearLayout) itemView.findViewById(R.id.ll_subscribe_button);

    }
    private final ImageView creditIcon;
    @Override
    protected void doBinding(DynamicWidget dynamicWidget) {

        // The map is rebuilt on each bind. The subscribe button gets at most one key, taken from
        // the widget's actionOnClick keys, and channelSubscribe wins over buyContent when both
        // exist. If neither key is present, the button gets no entry. The container and both
        // notification icons always get their fixed keys.
        SparseArray<String> dynamicOnClick_ = new SparseArray<>();

        if(dynamicWidget.getActionOnClick() != null && dynamicWidget.getActionOnClick().containsKey("channelSubscribe")){
            dynamicOnClick_.put(R.id.ll_subscribe_button, "channelSubscribe");
        }else if(dynamicWidget.getActionOnClick() != null && dynamicWidget.getActionOnClick().containsKey("buyContent")){
            dynamicOnClick_.put(R.id.ll_subscribe_button, "buyContent");
        }

        dynamicOnClick_.put(R.id.ll_subscribe_container, "openChannel");
        dynamicOnClick_.put(R.id.iv_facebook_icon, "facebookNotification");
        dynamicOnClick_.put(R.id.iv_notification_icon, "inAppNotification");

        dynamicOnClick = dynamicOnClick_;


        if(title!=null && dynamicWidget.getTitle() != null){
            title.setText(Utility.fromHtml(dynamicWidget.getTitle()));
        }

        if(subTitle!=null && dynamicWidget.getSubTitle1() != null){
            subTitle.setText(Utility.fromHtml(dynamicWidget.getSubTitle1()));
        }

        if(catIcon!=null && dynamicWidget.getCategoryIconUrl() != null) {
            catIcon.setImageUrl(dynamicWidget.getCategoryIconUrl(), imageRequestManager.getImageLoader());
            catIcon.setDefaultImageResId(R.drawable.ic_default_cat_icon);
            catIcon.setErrorImageResId(R.drawable.ic_default_cat_icon);
        }

        // Without params, the labels and icon above are still bound, but the button keeps whatever
        // look and text it last had.
        if(dynamicWidget.getParams()==null){
            return;
        }

        // When isSubscribed is present, params must also hold channelPrice as an Integer and
        // buttonText as a String; a missing channelPrice fails when unboxed. True selects the
        // disabled subscribed look and false the enabled one. If isSubscribed is absent, the
        // button is left as it was.
        if(dynamicWidget.getParams().get("isSubscribed")!=null){
            if((Boolean)dynamicWidget.getParams().get("isSubscribed")){
                int channelPrice = (Integer)dynamicWidget.getParams().get("channelPrice");
                String buttonText = (String)dynamicWidget.getParams().get("buttonText");

                subscribedView(channelPrice,buttonText);

            }else {
                int channelPrice = (Integer) dynamicWidget.getParams().get("channelPrice");
                String buttonText = (String) dynamicWidget.getParams().get("buttonText");

                unSubscribedView(channelPrice,buttonText);
            }
        }
        // When isAllowed is false, the hosting player activity is asked to show its pro intro
        // dialog. This happens only when the holder's context is that activity; in any other host
        // nothing is shown.
        if(dynamicWidget.getParams().get("isAllowed")!=null) {

            boolean isAllowedTo = (boolean) dynamicWidget.getParams().get("isAllowed");
            if(!isAllowedTo && context instanceof DynamicVideoPlayerActivity){
                ((DynamicVideoPlayerActivity) context).showDialogForProIntro(isAllowedTo);
            }
        }
    }
    /**
     * Enabled style: the button is clickable, with the subscribe background, white text and the
     * active credit icon. The price is shown as a plain decimal string, so 50 becomes "50".
     */
    private void unSubscribedView(int channelPrice, String buttonText) {
        subscribeButtonLL.setEnabled(true);
        subscribeButtonLL.setBackground(context.getResources().getDrawable(R.drawable.subscribe_button_corner));
        subscribeText.setTextColor(context.getResources().getColor(R.color.primary_white));
        prise.setTextColor(context.getResources().getColor(R.color.primary_white));
        creditIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.credit_icon_sub));
        subscribeText.setText(buttonText);
        prise.setText(""+channelPrice);

    }

    /**
     * Counterpart of unSubscribedView. The button is disabled and uses the subscribed colours and
     * greyed credit icon, so an already subscribed channel cannot be tapped again. Text and price
     * are set the same way.
     */
    private void subscribedView(int channelPrice,String buttonText) {

        subscribeButtonLL.setEnabled(false);
        subscribeButtonLL.setBackground(context.getResources().getDrawable(R.drawable.subscribed_button_corner));

        subscribeText.setTextColor(context.getResources().getColor(R.color.player_subscribed_button_text));
        prise.setTextColor(context.getResources().getColor(R.color.player_subscribed_button_text));
        creditIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.credit_icon_disable_sub));

        subscribeText.setText(buttonText);
        prise.setText(""+channelPrice);

    }

    /**
     * Dispatches on the key taken from the click map. For each known key, every action in the list
     * is performed in order. Only actions of the type matching that key get openActionListener
     * attached, so only their messages surface as toasts. An unknown key does nothing.
     */
    @Override
    protected void onDynamicClick(int currentID, String value, List<BaseAction> actions) {

        if (value.equals("openChannel")) {
            for (BaseAction baseAction : actions) {

                if (baseAction instanceof OpenChannelAction) {
                    ((OpenChannelAction) baseAction).addActionListener(openActionListener);
                }

                baseAction.performAction(view.getContext());

            }
        }
        else if (value.equals("facebookNotification")) {
            for (BaseAction baseAction : actions) {

                if (baseAction instanceof FacebookNotificationAction) {
                    ((FacebookNotificationAction) baseAction).addActionListener(openActionListener);
                }

                baseAction.performAction(view.getContext());

            }
        }
        else if (value.equals("inAppNotification")) {
            for (BaseAction baseAction : actions) {

                if (baseAction instanceof InAppNotificationAction) {
                    ((InAppNotificationAction) baseAction).addActionListener(openActionListener);
                }

                baseAction.performAction(view.getContext());

            }
        }else if (value.equals("channelSubscribe")) {
            for (BaseAction baseAction : actions) {

                if (baseAction instanceof SubscribeChannelAction) {
                    ((SubscribeChannelAction) baseAction).addActionListener(openActionListener);
                }

                baseAction.performAction(view.getContext());

            }
        }else if (value.equals("buyContent")) {
            for (BaseAction baseAction : actions) {

                if (baseAction instanceof PayPerVideoAction) {
                    ((PayPerVideoAction) baseAction).addActionListener(openActionListener);
                }

                baseAction.performAction(view.getContext());

            }
        }
    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return dynamicOnClick;
    }
    /**
     * One listener serves all five click kinds. onStart is ignored, and progress, success and
     * failure messages each appear as a long toast built from the holder view's context.
     */
    private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onActionProgress(String s) {

            Toast.makeText(view.getContext(), s, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionCompleted(String successMessage) {
            Toast.makeText(view.getContext(), successMessage, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionFailed(String errorMessage) {

            Toast.makeText(view.getContext(), errorMessage, Toast.LENGTH_LONG).show();

        }
    };
}
