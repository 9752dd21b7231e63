/*
 * Shows a header card with three buttons and routes their taps to the widget's actions. The static
 * map ties each button id to an action name. onDynamicClick matches that name and performs all the
 * supplied actions, first attaching the toast listener to the action type that fits the tapped
 * button. doBinding only writes the widget title onto the buttons, and does so only when the
 * widget carries a click action.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.OpenGoProBigVideoBannerAction;
import com.zalveza.first.cut.dynamic.actions.OpenUrlInAppAction;
import com.zalveza.first.cut.dynamic.actions.OpenUrlOutAppAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.Utility;

import java.util.List;

public class DynamicStyledCardHeaderHolder extends BaseDynamicViewHolder {



    /**
     * Static and shared: it maps a button id to an action name, and these names are the ones
     * onDynamicClick tests.
     */
    private static final SparseArray<String> dynamicOnClick;

    private final Button buttonIn;
    private final Button buttonOut;
    private final Button buttonPro;
    private final Context context;
    private LinearLayout linearLayout;

    static {
        dynamicOnClick = new SparseArray<>();
        dynamicOnClick.put(R.id.btn_submit_in_app, "openUrlInApp");
        dynamicOnClick.put(R.id.btn_submit_out_app, "openUrlOutFromApp");
        dynamicOnClick.put(R.id.btn_go_pro, "goProBanner");
    }
    /**
     * Completion, failure and progress text from listening actions each appear as a long toast;
     * onStart does nothing.
     */
    private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onActionCompleted(String response) {
            Toast.makeText(view.getContext(), response, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionFailed(String error) {
            Toast.makeText(view.getContext(), error, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionProgress(String in) {
            Toast.makeText(view.getContext(), in, Toast.LENGTH_LONG).show();
        }
    };

    public DynamicStyledCardHeaderHolder(View itemView, ImageRequestManager imageRequestManager) {
        super(itemView);

        context = itemView.getContext();
        buttonIn = (Button) itemView.findViewById(R.id.btn_submit_in_app);
        buttonOut = (Button) itemView.findViewById(R.id.btn_submit_out_app);
        buttonPro = (Button) itemView.findViewById(R.id.btn_go_pro);
    }

    @Override
    protected void doBinding(DynamicWidget widget) {

        // A null widget, or one without a click action, leaves the buttons with their previous or
        // layout text.
        if (widget == null) {
            return;
        }

        if(widget.getActionOnClick() == null ){
            return;
        }

        // All three buttons get the same HTML-parsed title; the widget gives no per-button text.
        if (widget.getTitle() != null) {
            buttonIn.setText(Utility.fromHtml(widget.getTitle()));
            buttonOut.setText(Utility.fromHtml(widget.getTitle()));
            buttonPro.setText(Utility.fromHtml(widget.getTitle()));
        }


    }



    @Override
    protected void onDynamicClick(int id, String action, List<BaseAction> actions) {

        // The three checks are separate ifs, but a name matches at most one, so one tap runs the
        // action list once. Every action is performed whatever its type; the listener goes only on
        // OpenUrlOutAppAction here, OpenUrlInAppAction and OpenGoProBigVideoBannerAction below.
        if (action.equals("openUrlOutFromApp")) {
            for (BaseAction baseAction : actions) {
                if (baseAction instanceof OpenUrlOutAppAction) {
                    ((OpenUrlOutAppAction) baseAction).addActionListener(openActionListener);
                }
                baseAction.performAction(view.getContext());
            }
        }

        if (action.equals("openUrlInApp")) {
            for (BaseAction baseAction : actions) {
                if (baseAction instanceof OpenUrlInAppAction) {
                    ((OpenUrlInAppAction) baseAction).addActionListener(openActionListener);
                }
                baseAction.performAction(view.getContext());

            }
        }

        if (action.equals("goProBanner")) {
            for (BaseAction baseAction : actions) {
                if (baseAction instanceof OpenGoProBigVideoBannerAction) {
                    ((OpenGoProBigVideoBannerAction) baseAction).addActionListener(openActionListener);
                }
                baseAction.performAction(view.getContext());
            }
        }
    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return dynamicOnClick;
    }


}
