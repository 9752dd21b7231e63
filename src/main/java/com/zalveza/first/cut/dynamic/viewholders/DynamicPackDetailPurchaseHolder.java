/*
 * Shows up to two purchase buttons for a pack and runs the matching actions when one is tapped.
 * The static dynamicOnClick map ties each button id to an action key and is handed to the base
 * class through getAvailableOnClickActions. The base class then calls onDynamicClick with that
 * key. doBinding shows a button's container only when the widget's actionOnClick map holds its key
 * with at least one target. One shared listener reports action results as long toasts.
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
import com.zalveza.first.cut.dynamic.actions.MobileOperatorPayAction;
import com.zalveza.first.cut.dynamic.actions.OpenSubscribePack;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.dynamic.models.Target;
import com.zalveza.first.cut.utils.Utility;

import java.util.List;

public class DynamicPackDetailPurchaseHolder extends BaseDynamicViewHolder {

    private final Context context;
    private final ImageRequestManager imageRequestManager;
    private final Button button;
    private final Button button1;
    /**
     * Shared by all instances. Keys are view ids; values are the action keys looked up in the
     * widget's actionOnClick map and passed back to onDynamicClick.
     */
    private static final SparseArray<String>dynamicOnClick;
    static {

        dynamicOnClick = new SparseArray<>();

        dynamicOnClick.put(R.id.btn_paytm,"buyPackClick");
        dynamicOnClick.put(R.id.btn_mobile,"mobileOperatorPay");

    }
    private final LinearLayout llPaytm;
    private final LinearLayout llMob;
    /**
     * One listener is reused for every action this holder starts. onStart does nothing; progress,
     * success and failure messages each show as a long toast.
     */
    private BaseAction.ActionListener<String, String, String> openActionListener =  new BaseAction.ActionListener<String, String, String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onActionCompleted(String successResult) {
            Toast.makeText(view.getContext(),successResult,Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionFailed(String failMessage) {

            Toast.makeText(view.getContext(),failMessage,Toast.LENGTH_LONG).show();

        }

        @Override
        public void onActionProgress(String progressMessage) {
            Toast.makeText(view.getContext(),progressMessage,Toast.LENGTH_LONG).show();
        }
    };

    public DynamicPackDetailPurchaseHolder(View v, ImageRequestManager imageRequestManager) {
        super(v);
        context = v.getContext();

        this.imageRequestManager = imageRequestManager;

        button = (Button) v.findViewById(R.id.btn_paytm);
        button1 = (Button) v.findViewById(R.id.btn_mobile);
        llPaytm = (LinearLayout) itemView.findViewById(R.id.ll_paytm);
        llMob = (LinearLayout) itemView.findViewById(R.id.ll_mobile);
    }

    @Override
    protected void doBinding(DynamicWidget data) {

        // Binding stops early when the layout lacks btn_paytm, when data is null, or when there is
        // no actionOnClick map, so a recycled row keeps the visibility from its previous bind.
        if (button == null)
            return;

        if (data == null)
            return;

        if (data.getActionOnClick() == null)
            return;

        // Key present with targets: container shown and label set. Key present with an empty
        // array, or key absent: container hidden. For example, {"buyPackClick": []} hides
        // ll_paytm.
        if (data.getActionOnClick().containsKey("buyPackClick")) {
            if (llPaytm != null)
            llPaytm.setVisibility(View.VISIBLE);
            Target[] targets = data.getActionOnClick().get("buyPackClick");

            if (targets.length > 0) {
                // Only the first target's title is used. Without a title, the button keeps its
                // layout text or the text from an earlier bind.
                if (targets[0].getParams().containsKey("title")) {
                    button.setText(Utility.fromHtml((String) targets[0].getParams().get("title")));
                }
            }else{

                if (llPaytm != null)
                llPaytm.setVisibility(View.GONE);

            }


        }else{
            if (llPaytm != null)
            llPaytm.setVisibility(View.GONE);
        }

        // Same rules as above, applied to the mobile operator button and its container.
        if (data.getActionOnClick().containsKey("mobileOperatorPay")) {
            if (llMob != null)
            llMob.setVisibility(View.VISIBLE);
            Target[] targets = data.getActionOnClick().get("mobileOperatorPay");

            if (targets.length > 0) {
                if (targets[0].getParams().containsKey("title")) {
                    button1.setText(Utility.fromHtml((String) targets[0].getParams().get("title")));
                }
            }else{

                if (llMob != null)
               llMob.setVisibility(View.GONE);

            }


        }else {
            if (llMob != null)
            llMob.setVisibility(View.GONE);
        }



    }

    @Override
    protected void onDynamicClick(int actionType, String actionKey, List<BaseAction> actions) {


        if (actionKey.equals("buyPackClick")){

            // Actions run in list order. Only OpenSubscribePack actions get the toast listener;
            // other action types still run but report nothing here.
            for (BaseAction action : actions){
                if (action instanceof OpenSubscribePack) {
                    ((OpenSubscribePack) action).addActionListener(openActionListener);
                }
                action.performAction(view.getContext());

            }

        }else if(actionKey.equals("mobileOperatorPay")){

            for (BaseAction action : actions){
                // Only MobileOperatorPayAction gets the toast listener. An action key other than
                // these two does nothing at all.
                if (action instanceof MobileOperatorPayAction) {
                    ((MobileOperatorPayAction) action).addActionListener(openActionListener);
                }

                action.performAction(view.getContext());
            }

        }




    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        // Returns the shared static map itself, not a copy.
        return dynamicOnClick;
    }
}
