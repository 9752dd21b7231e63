/*
 * Common base for the app's fragments, which can also be shown as dialogs. It lazily creates and
 * caches a network manager and an image request manager, creates a Handler in onCreate, and serves
 * as a Volley listener whose default response and error handling hide the host's loader. The
 * loader, logging and fragment-navigation helpers delegate to the hosting BaseActivity, so the
 * casts require that host. Subclasses must implement updateNetworkChange and updateUi, which other
 * code calls to refresh a page.
 */
package com.zalveza.first.cut.fragment;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.ImageRequestManager;
import com.erfinderinc.networklib.NetworkManager;
import com.zalveza.first.cut.activity.BaseActivity;
import com.zalveza.first.cut.protocols.ProgressDialogController;

import org.json.JSONObject;

public abstract class BaseFragment extends DialogFragment implements Response.ErrorListener, Response.Listener<JSONObject>, ProgressDialogController {

    private static final int STATUS_UNAUTH = 401;
    private static final int ID_LOGIN= 2000401;
    private NetworkManager mNetworkManager;
    private ImageRequestManager mImageRequestManager;
    private Handler mHandler;

    public BaseFragment() {
        // A retained instance keeps this object, along with its cached managers and handler,
        // across configuration changes instead of being rebuilt.
        setRetainInstance(true);
    }

    /**
     * Created on the first call with that call's context and reused afterwards, so the context
     * passed on later calls is ignored.
     */
    public NetworkManager getNetworkManager(Context context){
        if(mNetworkManager==null){
            mNetworkManager = NetworkManager.newInstance(context);
        }
        return mNetworkManager;
    }

    public ImageRequestManager getImageRequestManager(Context context) {
        if (mImageRequestManager == null) {
            mImageRequestManager = ImageRequestManager.getInstance(context);
        }
        return mImageRequestManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lifecycle callbacks run on the main thread, so work posted to this handler runs there;
        // getHandler returns null before onCreate.
        mHandler = new Handler();
    }

    public Handler getHandler(){
        return mHandler;
    }

    /*
     * Volley listeners
     */
    @Override
    public void onResponse(JSONObject response, Request request) {
        // Responses are dispatched by request identifier, and only 1001 is handled here, by hiding
        // the loader; subclasses that override this method handle their own identifiers.
        switch (request.getIdentifier()) {
            case 1001:
                //Common
                hideLoader();
                break;
            default:
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Each error hides the loader so a failed request does not leave it on screen.
        hideLoader();
    }

    protected void showMessage(String message) {
        // Nothing is shown when the message is null or the fragment has no activity.
        if (message != null && getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void onNetworkChange(NetworkInfo.State state, BaseFragment baseFragment) {
        if (state.equals(NetworkInfo.State.CONNECTED)) {

        } else {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests queued through this fragment's network manager; if none was created
        // yet, this call creates one first.
        getNetworkManager(getActivity()).cancelAllRequests();
    }

    /**
     * Unlike the helpers below, the loader calls cast getActivity() without a null check, so they
     * need an attached BaseActivity host.
     */
    @Override
    public void showLoader() {
        ((BaseActivity) getActivity()).showLoader();
    }

    @Override
    public void hideLoader() {
        ((BaseActivity) getActivity()).hideLoader();
    }

    protected void log(String message) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).log(message);
        }
    }

    protected void log(String message, Throwable error) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).log(message, error);
        }
    }

    protected void addFragment(BaseFragment fragment) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).addFragment(fragment);
        }
    }

    protected void replaceFragment(BaseFragment fragment) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).replaceFragment(fragment);
        }
    }

   protected void showFragment(BaseFragment fragment) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showFragment(fragment);
        }
    }

    protected void showChildFragment(BaseFragment fragment)           {
        if (getActivity() != null) {
            // Shown through this fragment's child manager and tagged with the class name, so the
            // dialog belongs to this fragment rather than the activity.
            fragment.show(getChildFragmentManager(), fragment.getClass().getName());
        }
    }

    public abstract void updateNetworkChange(NetworkInfo.State state);
    /**
     * Default false; a subclass returns true to mark a Back press as handled.
     */
    public boolean onHandleBackPress(){return false;}
    public abstract void updateUi();
    @Override
    public void dismiss() {
        // Dismisses the dialog directly only when the fragment is visible and added, then runs
        // DialogFragment's own dismissal; an exception from either step is caught and dropped.
        try {
            if(isVisible() && isAdded()) {
                if(getDialog() != null) {
                    getDialog().dismiss();
                }
            }
            super.dismiss();
        }catch (Exception ex){

        }
    }

    public String getStackName() {
        // Uses the runtime class name, so all instances of one subclass share the same name.
        String dialogName = getClass().getName();
        return  dialogName;
    }
}
