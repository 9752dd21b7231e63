/*
 * Binds a subscription pack card: title, price, plan, a badge, a pack icon, three button labels
 * and a list of content rows built from the widget params. The constructor caches the views and
 * empties the row container; doBinding fills them and rebuilds the rows from the params' contents
 * list. The static map ties the two buttons and the detail text to action names. onDynamicClick
 * runs the widget's actions for the name it gets and shows their results as toasts.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.google.gson.Gson;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.MobileOperatorPayAction;
import com.zalveza.first.cut.dynamic.actions.OpenPackDetailsAction;
import com.zalveza.first.cut.dynamic.actions.OpenSubscribePack;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.Utility;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicSubscriptionPackViewHolder extends BaseDynamicViewHolder {


    /**
     * Static and shared: it maps each clickable view id to the action name onDynamicClick branches
     * on.
     */
    private static final SparseArray<String> dynamicOnClick;
    private final Button button3;
    private final ImageRequestManager imageRequestManager;

    private TextView title;
    private TextView badge;
    private TextView subTitle1;
    private TextView subTitle2;
    LinearLayout contentContainer;
    private NetworkImageViewPlus packIcon;
    private Button button1;
    private TextView   button2;

    static {
        dynamicOnClick = new SparseArray<>();
        dynamicOnClick.put(R.id.btn_paytm, "buyPackClick");
        dynamicOnClick.put(R.id.btn_mobile, "mobileOperatorPay");
        dynamicOnClick.put(R.id.detail, "viewPackDetails");
    }

    /**
     * Taken from the item view. doBinding casts it to Activity to get a layout inflater, so the
     * item view must come from an Activity context.
     */
    private Context context;

    /**
     * Completion, failure and progress text from listening actions each show as a long toast on
     * the view's context.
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

    public DynamicSubscriptionPackViewHolder(View itemView, ImageRequestManager imageRequestManager) {
        super(itemView);
        context = itemView.getContext();
        this.imageRequestManager = imageRequestManager;
        this.badge = (TextView) itemView.findViewById(R.id.rupee_symbol);
        this.title = (TextView) itemView.findViewById(R.id.title);
        this.subTitle1 = (TextView) itemView.findViewById(R.id.price);
        this.subTitle2 = (TextView) itemView.findViewById(R.id.plan);
        this.packIcon = (NetworkImageViewPlus) itemView.findViewById(R.id.pack_icon);
        contentContainer = (LinearLayout) itemView.findViewById(R.id.dynamicRow);
        button1 = (Button) itemView.findViewById(R.id.btn_paytm);
        button2 = (TextView) itemView.findViewById(R.id.detail);
        button3 = (Button) itemView.findViewById(R.id.btn_mobile);
        contentContainer.removeAllViews();
    }

    @Override
    protected void doBinding(DynamicWidget data) {

        if (title != null &&  data.getTitle() != null) {
            title.setText(data.getTitle());
        }
        // Price and plan are hidden with GONE when empty. Both branches set visibility so a
        // recycled holder does not keep an earlier pack's state.
        if (subTitle1 != null && !TextUtils.isEmpty(data.getSubTitle1())) {
            subTitle1.setVisibility(View.VISIBLE);
            subTitle1.setText(data.getSubTitle1());
        }else {
            subTitle1.setVisibility(View.GONE);
        }
        if (subTitle2 != null && !TextUtils.isEmpty(data.getSubTitle2())) {
            subTitle2.setVisibility(View.VISIBLE);
            subTitle2.setText(data.getSubTitle2());
        }else{
            subTitle2.setVisibility(View.GONE);
        }
        // The badge goes through the platform Html.fromHtml, while the button labels use
        // Utility.fromHtml.
        if (badge != null && !TextUtils.isEmpty(data.getBadge())) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(Html.fromHtml(data.getBadge()));
        }else{
            badge.setVisibility(View.GONE);
        }
        // The pro user icon is the placeholder while the image loads and the image shown if
        // loading fails; without a URL the icon is left unchanged.
        if (packIcon != null && data.getBannerUrl() != null) {
            packIcon.setImageUrl(data.getBannerUrl(), imageRequestManager.getImageLoader());
            packIcon.setDefaultImageResId(R.drawable.pro_user_icon);
            packIcon.setErrorImageResId(R.drawable.pro_user_icon);
        }
        // A label changes only when its key is present; a missing key keeps the layout text or the
        // text from an earlier bind. Each value is cast to String.
        if(data.getParams()!=null){
            if(data.getParams().containsKey("button1")){
                button1.setText(Utility.fromHtml((String) data.getParams().get("button1")));
            }
            if(data.getParams().containsKey("button2")){
                button2.setText(Utility.fromHtml((String) data.getParams().get("button2")));
            }
            if(data.getParams().containsKey("button3")){
                button3.setText(Utility.fromHtml((String) data.getParams().get("button3")));
            }
            // The contents value is whatever object the params map holds, so Gson writes it back
            // to JSON and JSONArray parses it. A list of maps, e.g. [{text: Daily}, {text: HD}],
            // gives two rows.
            if (data.getParams().get("contents") != null) {
                Gson gson = new Gson();
                String json = "";
                json = gson.toJson(json);
                json = gson.toJson((data.getParams().get("contents")));
                try {
                    JSONArray contents = new JSONArray(json);
                    // This runs only after the array parses, so a parse JSONException leaves the
                    // previous rows in place. Clearing before adding keeps rows from an earlier
                    // bind from piling up.
                    contentContainer.removeAllViews();
                    if (contents != null) {
                        for (int i = 0; i < contents.length(); i++) {
                            // An element that is not an object throws here and ends the loop,
                            // keeping the rows already added.
                            JSONObject jobj = contents.getJSONObject(i);
                            // optString gives an empty string when the text field is missing, so
                            // the row is blank instead of failing.
                            String contentItem = jobj.optString("text");
                            // Inflated with no parent, so the row gets default params from
                            // addView. The padding is 7 raw pixels, not dp, at the top and bottom.
                            final View rowView = (((Activity) context).getLayoutInflater()).inflate(R.layout.content_layout, null);
                            rowView.setPadding(0, 7, 0, 7);
                            TextView contentText = (TextView) rowView.findViewById(R.id.textView);
                            if(contentText!=null){
                                contentText.setText(contentItem);
                            }
                            ((LinearLayout) contentContainer).addView(rowView);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDynamicClick(int id, String action, List<BaseAction> actions) {
        // Only one branch runs per tap. All supplied actions are performed. The toast listener
        // goes only on the matching type: OpenSubscribePack for the pay button,
        // OpenPackDetailsAction for details and MobileOperatorPayAction for the mobile button.
        if (action.equals("buyPackClick")) {
            for (BaseAction baseAction : actions) {
                if (baseAction instanceof OpenSubscribePack) {
                    ((OpenSubscribePack) baseAction).addActionListener(openActionListener);
                }
                baseAction.performAction(view.getContext());
            }
        } else if (action.equals("viewPackDetails")) {
            for (BaseAction baseAction : actions) {
                if (baseAction instanceof OpenPackDetailsAction) {
                    ((OpenPackDetailsAction) baseAction).addActionListener(openActionListener);
                }
                baseAction.performAction(view.getContext());
            }
        } else if (action.equals("mobileOperatorPay")) {
            for (BaseAction baseAction : actions) {
                if (baseAction instanceof MobileOperatorPayAction) {
                    ((MobileOperatorPayAction) baseAction).addActionListener(openActionListener);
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
