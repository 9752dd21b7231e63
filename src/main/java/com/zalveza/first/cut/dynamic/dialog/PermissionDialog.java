/*
 * Shows an explanation before a runtime permission request: a message prefixed with the app name
 * in two colours, plus allow and deny buttons whose labels come from the arguments. Each button
 * passes the request code and permission names to its own listener, AllowPermissionDialog or
 * CancelPermissionDialog, and then dismisses. Both listeners are set through setters after
 * newInstance, and each must be set before its button is tapped. Touches and keys cannot cancel
 * the dialog; a button press or onErrorResponse closes it.
 */
package com.zalveza.first.cut.dynamic.dialog;

import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.listeners.AllowPermissionDialog;
import com.zalveza.first.cut.dynamic.listeners.CancelPermissionDialog;
import com.zalveza.first.cut.fragment.BaseFragment;

import org.json.JSONObject;

public class PermissionDialog extends BaseFragment implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject>{

    private TextView permissionText;
    private Button allowBtn;
    private Button denyBtn;
    private String allow;
    private String deny;
    private String msg;
    /**
     * Request code and permission names are passed through unchanged to whichever listener the
     * user picks.
     */
    private int reqCode;
    private String[] permissions;
    private AllowPermissionDialog allowPermissionDialog;
    private CancelPermissionDialog cancelPermissionDialog;


    public CancelPermissionDialog getCancelPermissionDialog() {
        return cancelPermissionDialog;
    }

    public void setCancelPermissionDialog(CancelPermissionDialog cancelPermissionDialog) {
        this.cancelPermissionDialog = cancelPermissionDialog;
    }

    public AllowPermissionDialog getAllowPermissionDialog() {
        return allowPermissionDialog;
    }

    public void setAllowPermissionDialog(AllowPermissionDialog allowPermissionDialog) {
        this.allowPermissionDialog = allowPermissionDialog;
    }

    @Override
    public void updateNetworkChange(NetworkInfo.State state) {


    }

    @Override
    public void updateUi() {

    }


    /**
     * Builds "firstText secondText" and colours the two parts differently. For "First Cut" and
     * "needs camera", the text is "First Cut needs camera" (22 chars): chars 0..9 get
     * primary_black and 9..22 get perm_text_color. A null second text gives "First Cut " and the
     * second span covers only the space.
     */
    private void doColorSpanForSecondString(String firstText, String secondText, TextView textView){
        String finalText = firstText+" "+((secondText==null)?"":secondText);
        Spannable spannable = new SpannableString(finalText);
        // String.valueOf keeps the span boundary right even for a null firstText, since the
        // concatenation above also renders it as "null".
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_black)), 0,
                String.valueOf(firstText).length(), 0);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.perm_text_color)), String.valueOf(firstText).length(), finalText.length(), 0);
        textView.setText(spannable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without arguments the fields keep their defaults: null labels, message and permissions,
        // and request code 0.
        if (getArguments()!=null){
            allow = this.getArguments().getString("allow");
            deny = this.getArguments().getString("deny");
            msg = this.getArguments().getString("msg");
            reqCode = this.getArguments().getInt("reqCode");
            permissions = this.getArguments().getStringArray("permissions");
        }

        View rootView = inflater.inflate(R.layout.dialog_fragment_permission, container, false);
        // Outside touches cannot close the dialog; the key listener in onResume also swallows
        // back.
        setCancelable(false);
        permissionText = rootView.findViewById(R.id.permisson_text);
        allowBtn = rootView.findViewById(R.id.allow);
        denyBtn = rootView.findViewById(R.id.deny);
        allowBtn.setText(allow);
        denyBtn.setText(deny);
        allowBtn.setOnClickListener(this);
        denyBtn.setOnClickListener(this);
        // The fixed prefix is always "First Cut"; only the part after it comes from the arguments.
        doColorSpanForSecondString("First Cut",msg,permissionText);

        return rootView;
    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.allow) {

            // The listener runs before dismiss and gets the same reqCode and permissions array
            // given to newInstance; allowPermissionDialog must be set by now.
            allowPermissionDialog.allowPermission(reqCode,permissions);
            dismiss();
        }else if (view.getId() == R.id.deny) {
            // The same pairing holds for the deny path, with cancelPermissionDialog required to be
            // non-null.
            cancelPermissionDialog.cancelPermission(reqCode,permissions);
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Consume every key, including back, so the dialog can only be closed by its buttons
                return true;
            }
        });
    }

    public PermissionDialog() {
        // Required empty public constructor
    }


    @Override
    public void onResponse(JSONObject response, Request request) {
        super.onResponse(response, request);

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        // Checks that the fragment is added and not detached, so dismiss is not called on a
        // fragment that is no longer attached to its activity.
        if (this.isAdded() && !this.isDetached()) {
            this.dismiss();
        }
    }

    /**
     * Bundles the labels, message, request code and permission names under the keys onCreateView
     * reads; the two listeners are set separately after this returns.
     */
    public static PermissionDialog newInstance(String allow, String deny, int reqCode,String[] permissions,String msg) {

        PermissionDialog fragment = new PermissionDialog();
        Bundle arguments = new Bundle();
        arguments.putString("allow", allow);
        arguments.putString("deny", deny);
        arguments.putString("msg", msg);
        arguments.putInt("reqCode", reqCode);
        arguments.putStringArray("permissions", permissions);
        fragment.setArguments(arguments);

        return fragment;

    }
}
