/*
 * Shows an error title, an optional subtitle and a retry button. doBinding fills the texts and
 * sets a retry handler. The handler checks the mobile connection with
 * Connectivity.isConnectedMobile and then relaunches SubscriptionPackActivity from the current
 * activity. The holder offers no dynamic click actions.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.erfinderinc.networklib.Connectivity;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.activity.SubscriptionPackActivity;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.lang.reflect.Method;
import java.util.List;

public class DynamicSubscribePackErrorViewHolder extends BaseDynamicViewHolder {

    TextView errorTitle;
    private TextView subTitle;
    private Button retryButton;

    public DynamicSubscribePackErrorViewHolder(View itemView) {
        super(itemView);
        this.errorTitle = (TextView) itemView.findViewById(R.id.tv_error_mgs_title);
        this.subTitle = (TextView) itemView.findViewById(R.id.tv_error_mgs);
        this.retryButton = (Button) itemView.findViewById(R.id.btn_retry);
    }

    @Override
    protected void doBinding(final DynamicWidget widget) {

        // Each text view is hidden with GONE when its widget text is null or empty, and shown
        // again otherwise.
        if (errorTitle != null && !TextUtils.isEmpty(widget.getTitle())) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(widget.getTitle());
        } else {
            errorTitle.setVisibility(View.GONE);
        }
        if (subTitle != null && !TextUtils.isEmpty(widget.getSubTitle1())) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(widget.getSubTitle1());
        } else {
            subTitle.setVisibility(View.GONE);
        }
        // Set on every bind, which replaces the handler from an earlier widget, so the captured
        // widget is the one just bound.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                // Without a mobile connection the widget title is shown as a toast and nothing is
                // launched.
                if(!Connectivity.isConnectedMobile(context)){
                    Toast.makeText(context, widget.getTitle(), Toast.LENGTH_LONG).show();
                    return;
                }
                // Only an Activity context can be finished. The pack activity starts fresh and the
                // current one closes, so retry reloads the screen. With any other context the tap
                // does nothing.
                if (context instanceof Activity) {
                    Intent i = new Intent(context, SubscriptionPackActivity.class);
                    context.startActivity(i);
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * Calls the non-public getMobileDataEnabled on the ConnectivityManager through reflection. Any
     * exception, such as the method not existing on the running platform, leaves the result false.
     */
    private boolean checkDataEnabled(Context context) {
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method accessible
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            // The hidden API could not be accessed; report disabled
        }
        return mobileDataEnabled;
    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }

    @Override
    protected void onDynamicClick(int id, String action, List<BaseAction> actions) {

    }
}
