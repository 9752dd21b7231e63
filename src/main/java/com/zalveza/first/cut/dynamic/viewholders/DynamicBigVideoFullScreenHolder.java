/*
 * Shows a full-width video banner for a dynamic widget and turns the widget's click configuration
 * into one named action on that banner. doBinding picks the first matching key from the widget's
 * actionOnClick map, in a fixed priority order, and stores it against the banner's view id. It
 * then loads the banner URL through the shared image loader. getAvailableOnClickActions exposes
 * that mapping. onDynamicClick receives an action name with its list of actions, attaches a Toast
 * listener to actions of the matching type, and then performs every action in list order.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.MobileOperatorPayAction;
import com.zalveza.first.cut.dynamic.actions.OpenGoProBigVideoBannerAction;
import com.zalveza.first.cut.dynamic.actions.OpenPackDetailsAction;
import com.zalveza.first.cut.dynamic.actions.OpenSubscribePack;
import com.zalveza.first.cut.dynamic.actions.OpenUrlInAppAction;
import com.zalveza.first.cut.dynamic.actions.OpenUrlOutAppAction;
import com.zalveza.first.cut.dynamic.actions.OpenVideoAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.List;

/**
 * Big video row ui component
 */
public class DynamicBigVideoFullScreenHolder extends BaseDynamicViewHolder {


    private ImageRequestManager imageRequestManager;

    private NetworkImageViewPlus videoBanner;

    private Context context;

    private static SparseArray<String> dynamicOnClick;


    /**
     * Callback given to the action types handled below. Completion, failure and progress each show
     * the received string as a long Toast on the holder's view context, and onStart does nothing.
     */
    private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {
        @Override
        public void onActionCompleted(String actionId) {
            Toast.makeText(view.getContext(), actionId, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionFailed(String actionId) {
            Toast.makeText(view.getContext(), actionId, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionProgress(String actionId) {
            Toast.makeText(view.getContext(), actionId, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart() {

        }
    };


    /**
     * Keeps the item's context and the image manager, and looks up the banner view once so that
     * binding does not repeat findViewById. videoBanner stays null if the layout has no
     * R.id.iv_video_banner, and doBinding checks for that.
     */
    public DynamicBigVideoFullScreenHolder(View itemView, ImageRequestManager imageRequestManager) {
        super(itemView);

        context = itemView.getContext();

        this.imageRequestManager = imageRequestManager;

        videoBanner = (NetworkImageViewPlus) itemView.findViewById(R.id.iv_video_banner);

    }

    @Override
    protected void doBinding(DynamicWidget dynamicWidget) {

        // A fresh map is built on every bind, so a key chosen for a previously bound widget does
        // not carry over when the holder is recycled.
        SparseArray<String> dynamicOnClick = new SparseArray<>();

        // Only one action is registered even when several keys are present, and the else-if order
        // sets the priority. For example, a map holding both openUrlInApp and buyPackClick
        // registers openUrlInApp. A null map, or one with none of these keys, leaves the mapping
        // empty.
        if(dynamicWidget.getActionOnClick() == null){
            // no click actions for this widget
        } else if (dynamicWidget.getActionOnClick().containsKey("playVideo")){
            dynamicOnClick.put(R.id.iv_video_banner, "playVideo");

        }else if (dynamicWidget.getActionOnClick().containsKey("openUrlInApp")){
            dynamicOnClick.put(R.id.iv_video_banner, "openUrlInApp");

        } else if (dynamicWidget.getActionOnClick().containsKey("openUrlOutFromApp")){
            dynamicOnClick.put(R.id.iv_video_banner, "openUrlOutFromApp");

        } else if (dynamicWidget.getActionOnClick().containsKey("goProBanner")){
            dynamicOnClick.put(R.id.iv_video_banner, "goProBanner");

        } else if (dynamicWidget.getActionOnClick().containsKey("viewPackDetails")){
            dynamicOnClick.put(R.id.iv_video_banner, "viewPackDetails");

        } else if (dynamicWidget.getActionOnClick().containsKey("mobileOperatorPay")){
            dynamicOnClick.put(R.id.iv_video_banner, "mobileOperatorPay");

        } else if (dynamicWidget.getActionOnClick().containsKey("buyPackClick")){
            dynamicOnClick.put(R.id.iv_video_banner, "buyPackClick");
        }

        // Publishes the chosen mapping so that getAvailableOnClickActions returns it.
        this.dynamicOnClick = dynamicOnClick;

        // The image is requested only when both the view and the URL exist. With a null URL
        // nothing is called on the banner here, so it is not reset.
        if (videoBanner != null && dynamicWidget.getVideoBanner() != null) {
            videoBanner.setImageUrl(dynamicWidget.getVideoBanner(), imageRequestManager.getImageLoader());
        }

    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return dynamicOnClick;
    }

    @Override
    protected void onDynamicClick(int id, String actionOnClick, List<BaseAction> actionOnClickList) {

        // Each branch walks the whole action list. Only actions of that branch's type get the
        // Toast listener, but every action in the list is performed, in list order. An action name
        // that matches no branch does nothing, and actionOnClick must be non-null because equals
        // is called on it.
        if (actionOnClick.equals("playVideo")) {

            for (BaseAction baseAction : actionOnClickList) {

                if (baseAction instanceof OpenVideoAction) {

                    ((OpenVideoAction) baseAction).addActionListener(openActionListener);

                }

                // The action is performed whether or not a listener was attached to it just above.
                baseAction.performAction(view.getContext());
            }

        } else if (actionOnClick.equals("openUrlOutFromApp")) {

            for (BaseAction baseAction : actionOnClickList) {

                if (baseAction instanceof OpenUrlOutAppAction) {

                    ((OpenUrlOutAppAction) baseAction).addActionListener(openActionListener);

                }

                baseAction.performAction(view.getContext());
            }
        } else if (actionOnClick.equals("openUrlInApp")) {

            for (BaseAction baseAction : actionOnClickList) {

                if (baseAction instanceof OpenUrlInAppAction) {

                    ((OpenUrlInAppAction) baseAction).addActionListener(openActionListener);

                }

                baseAction.performAction(view.getContext());
            }
        } else if (actionOnClick.equals("goProBanner")) {

            for (BaseAction baseAction : actionOnClickList) {

                if (baseAction instanceof OpenGoProBigVideoBannerAction) {

                    ((OpenGoProBigVideoBannerAction) baseAction).addActionListener(openActionListener);

                }

                baseAction.performAction(view.getContext());
            }
        } else if(actionOnClick.equals("buyPackClick")){
            for (BaseAction baseAction : actionOnClickList) {

                if (baseAction instanceof OpenSubscribePack) {

                    ((OpenSubscribePack) baseAction).addActionListener(openActionListener);

                }

                baseAction.performAction(view.getContext());
            }
        } else if(actionOnClick.equals("viewPackDetails")){
            for (BaseAction baseAction : actionOnClickList) {

                if (baseAction instanceof OpenPackDetailsAction) {

                    ((OpenPackDetailsAction) baseAction).addActionListener(openActionListener);

                }

                baseAction.performAction(view.getContext());
            }
        } else if(actionOnClick.equals("mobileOperatorPay")){
            for (BaseAction baseAction : actionOnClickList) {

                if (baseAction instanceof MobileOperatorPayAction) {

                    ((MobileOperatorPayAction) baseAction).addActionListener(openActionListener);

                }

                baseAction.performAction(view.getContext());
            }
        }
    }


}
