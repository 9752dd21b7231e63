package com.zalveza.first.cut.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.fragment.BaseFragment;
import com.zalveza.first.cut.protocols.ProgressDialogController;

/**
 * Base of the app's screens: loader and progress dialog, logs, toasts, permissions, fragments in
 * R.id.frame_container, network changes and back handling.
 */
public class BaseActivity extends AdBaseActivity implements ProgressDialogController {

    /** The appRef query parameter of the last deep link. */
    public static String appReferrerId;

    private static int resumedActivities;

    private ProgressBar loader;
    private ProgressDialog progressDialog;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            NetworkInfo.State state = info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
            onNetworkChange(state);
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).updateNetworkChange(state);
                }
            }
        }
    };

    /** True while one of the app's screens is in the foreground. */
    public static boolean isForeground() {
        return resumedActivities > 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedActivities++;
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumedActivities--;
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    /** Called with the new state whenever connectivity changes while the screen is in front. */
    public void onNetworkChange(NetworkInfo.State state) {
        log("network " + state);
    }

    @Override
    public void showLoader() {
        if (loader == null || loader.getParent() == null) {
            loader = new ProgressBar(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(loader, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loader.setVisibility(View.VISIBLE);
        loader.bringToFront();
    }

    @Override
    public void hideLoader() {
        if (loader != null) {
            loader.setVisibility(View.GONE);
        }
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void log(String message) {
        Log.d(getClass().getSimpleName(), String.valueOf(message));
    }

    public void log(String message, Throwable error) {
        Log.d(getClass().getSimpleName(), String.valueOf(message), error);
    }

    protected void showLogs(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** True when every one of the permissions is granted. */
    public boolean isPermitted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when a permission request came back with every permission granted. */
    public boolean isPermitted(String[] permissions, int[] grantResults) {
        if (grantResults.length == 0 || grantResults.length < permissions.length) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions; when the user refused before, the rationale is shown first. The
     * answer comes to onRequestPermissionsResult with the request code.
     */
    public void requestPermissions(final int requestCode, final String[] permissions, String rationale) {
        boolean showRationale = false;
        for (String permission : permissions) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        if (!showRationale) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            return;
        }
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setMessage(rationale)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Adds the fragment to R.id.frame_container; on top of a fragment already there it goes on the
     * back stack, so back returns to the one below.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().findFragmentById(R.id.frame_container) != null) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.add(R.id.frame_container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /** Adds the fragment to the given container, on the back stack (popBackStack removes it). */
    public void addFragment(Fragment fragment, int containerViewId) {
        getSupportFragmentManager().beginTransaction()
                .add(containerViewId, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Puts the fragment in R.id.frame_container in place of the one there. */
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Shows the fragment as a dialog. */
    public void showFragment(BaseFragment fragment) {
        fragment.show(getSupportFragmentManager(), fragment.getStackName());
    }

    /** The fragment in R.id.frame_container handles back first. */
    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (current instanceof BaseFragment && ((BaseFragment) current).onHandleBackPress()) {
            return;
        }
        super.onBackPressed();
    }
}
