/*
 * Gates entry to the app on a fixed set of SMS, location, audio and storage permissions, then
 * routes the user onward. The accept button requests the whole array, while the deny button and
 * any denied result open PermissionDialog, whose allow callback re-requests and whose exit
 * callback closes the activity. Once everything is granted, an empty stored token leads to
 * RegisterActivity under request code 100. That result, or an existing token, reaches
 * goToHomeScreen, which picks the next screen and finishes this one.
 */
package com.zalveza.first.cut.dynamic.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.BaseActivity;
import com.zalveza.first.cut.activity.MainActivity;
import com.zalveza.first.cut.activity.RegisterActivity;
import com.zalveza.first.cut.dynamic.dialog.PermissionDialog;
import com.zalveza.first.cut.dynamic.listeners.AllowPermissionDialog;
import com.zalveza.first.cut.dynamic.listeners.CancelPermissionDialog;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

public class PermissionActivity extends BaseActivity implements View.OnClickListener, AllowPermissionDialog, CancelPermissionDialog {


    Button acceptButton ,denyButton;
    /**
     * Shared by the direct request and by the dialog, so onRequestPermissionsResult acts only on
     * requests carrying this code.
     */
    private static final int REQUEST_CODE_PERMISSION_ALL_FC = 200 ;
     /**
      * The whole array is requested in one call, and grant results come back in this same order.
      */
     String[] permissions ={Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.SEND_SMS,  Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,  Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

         acceptButton =  findViewById(R.id.btn_accept);
         denyButton =  findViewById(R.id.btn_deny);
        acceptButton.setOnClickListener(this);
        denyButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        if(view.getId()==R.id.btn_accept){

            // When isPermitted reports false, every permission is requested again together,
            // including ones already granted.
            if(!isPermitted(permissions)){

                // Skips the request when the activity is already finishing, so no system prompt is
                // raised over a closing screen.
                if(isFinishing()){
                    return;
                }
                ActivityCompat.requestPermissions(this,permissions,REQUEST_CODE_PERMISSION_ALL_FC);
            }else if(TextUtils.isEmpty(SharedPrefrence.getTokenID())){
                openLogin();
            }else{
                goToHomeScreen();
            }

        }else if(view.getId()==R.id.btn_deny){

            openWarningDialog();
        }
    }

    private void openWarningDialog() {

        FragmentManager fragmentManager=    getSupportFragmentManager();
        // The dialog receives the request code and the permission array so that allowPermission
        // can reissue exactly the same request.
        PermissionDialog permissionDialog= PermissionDialog.newInstance(getString(R.string.allow),getString(R.string.exit),REQUEST_CODE_PERMISSION_ALL_FC,permissions,getString(R.string.warning_permission_not_grant));
        // This activity handles both dialog buttons: allow re-requests the permissions and exit
        // closes the screen.
        permissionDialog.setAllowPermissionDialog(this);
        permissionDialog.setCancelPermissionDialog(this);
        permissionDialog.show(fragmentManager,"");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode==REQUEST_CODE_PERMISSION_ALL_FC) {
            // A single denial reopens the warning dialog and stops. If grantResults is empty, as
            // when a request is interrupted, the loop never runs and control falls through to
            // login or home.
            for(int i=0;i<grantResults.length;i++){

                if(grantResults[i]==PackageManager.PERMISSION_DENIED){
                    openWarningDialog();
                    return;
                }
            }

            if (TextUtils.isEmpty(SharedPrefrence.getTokenID())) {

                openLogin();

            }else{

                goToHomeScreen();
            }

        }

    }

    private void openLogin() {
        Intent intent = RegisterActivity.getIntentForFirst(this, getString(R.string.sign_up), true);
        // Request code 100 is matched in onActivityResult, which goes home for any result code,
        // including a cancelled sign-up.
        startActivityForResult(intent, 100);
    }


    @Override
    public void allowPermission(int reqCode, String[] permissions) {

        if(isFinishing()){
            return;
        }
        ActivityCompat.requestPermissions(this,permissions,reqCode);
    }

    @Override
    public void cancelPermission(int reqCode, String[] permissions) {

        if(isFinishing()){
            return;
        }
        finish();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            goToHomeScreen();
        }
    }


    private void goToHomeScreen() {

        Intent iHome = null;
        // Only first-time users are sent to the interest screen, and returning users go straight
        // to MainActivity.
        if (SharedPrefrence.getIsFirstTime()) {
            if (isPermitted(permissions)) {
                // All these comparisons are between fixed literals. Ignoring case, only
                // "WatchandEarn" matches, so the interest screen is chosen, which every branch
                // other than "mastram" would also pick.
                if ("WatchAndEarn".equalsIgnoreCase("firstCut")) {
                    iHome = new Intent(this, DynamicCatageoryIntrestActivity.class);

                } else if ("WatchAndEarn".equalsIgnoreCase("mastram")) {
                    iHome = new Intent(this, MainActivity.class);

                } else if ("WatchAndEarn".equalsIgnoreCase("WatchandEarn")) {

                    iHome = new Intent(this, DynamicCatageoryIntrestActivity.class);
                } else {
                    iHome = new Intent(this, DynamicCatageoryIntrestActivity.class);
                }
            }else{

                // If permissions are no longer granted, the permission screen is started again as
                // a fresh instance.
                iHome = new Intent(this, PermissionActivity.class);
            }


        } else {
            iHome = new Intent(this, MainActivity.class);

        }
        try {
            // These extras are put on whichever activity was chosen, and headerText and footerText
            // label the interest screen.
            iHome.putExtra("isLoginRequired", false);
            iHome.putExtra("isLoginSkippable", true);
            iHome.putExtra("fromLaunch", true);
            iHome.putExtra("headerText", "Choose your interest");
            iHome.putExtra("footerText", "Get started");
            startActivity(iHome);
        } catch (Exception e) {

        }
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }


}
