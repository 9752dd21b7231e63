/*
 * Shows an upgrade prompt as a dialog, set up from four argument strings: an update type, two
 * button labels and a background image URL. onCreateView reads the arguments and calls createUi,
 * which hides the reminder button for a "Hard" type, labels both buttons for a "Soft" type, and
 * loads the image through the shared image loader in both cases. Button clicks are forwarded to
 * the hosting SplashActivity before the dialog is dismissed. While the fragment is resumed, a key
 * listener applies the same hard/soft split to the Back key, and onPause removes it.
 */
package com.zalveza.first.cut.fragment;

import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.activity.SplashActivity;

public class AppUpgradeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument keys read by onCreateView; the caller should put all four in the bundle, since each
     * one is read on creation.
     */
    public static final String KEY_UPDATE_TYPE = "key_update_type";
    public static final String KEY_REMINDER_LABEL = "key_reminder_label";
    public static final String KEY_UPDATE_LABEL = "key_updated_label";
    public static final String KEY_UPDATE_IMAGE = "key_update_image";

    private NetworkImageViewPlus networkImageViewPlus;
    private Button updateButton;
    private Button remindLaterButton;
    private String updateType;
    private String updateImage;
    private String updateLabel;
    private String reminderLabel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.app_upgrade_fragment_layout, container, false);
        // The no-title feature is requested here, in onCreateView, before the dialog's content is
        // attached to its window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        updateButton = (Button) mRootView.findViewById(R.id.update_button);
        updateButton.setOnClickListener(this);

        remindLaterButton = (Button) mRootView.findViewById(R.id.remind_later_button);
        remindLaterButton.setOnClickListener(this);

        networkImageViewPlus = (NetworkImageViewPlus) mRootView.findViewById(R.id.upgrade_background_image);
        Bundle args = getArguments();
        // updateType drives both the layout in createUi and Back handling in onResume, and it is
        // compared case-insensitively, so "hard" and "HARD" act like "Hard".
        updateType = args.getString(KEY_UPDATE_TYPE);
        reminderLabel = args.getString(KEY_REMINDER_LABEL);
        updateLabel = args.getString(KEY_UPDATE_LABEL);
        updateImage = args.getString(KEY_UPDATE_IMAGE);

        createUi();

        return mRootView;
    }

    /**
     * Only "Hard" and "Soft" change the views; any other type keeps the layout's default labels,
     * visibility and image. INVISIBLE, rather than GONE, keeps the hidden button's space in the
     * layout.
     */
    private void createUi() {
        if (updateType.equalsIgnoreCase("Hard")) {
            remindLaterButton.setVisibility(View.INVISIBLE);
            updateButton.setText(updateLabel);
            ImageRequestManager irm = getImageRequestManager(getActivity());
            networkImageViewPlus.setImageUrl(updateImage, irm.getImageLoader());
        } else if (updateType.equalsIgnoreCase("Soft")) {
            updateButton.setText(updateLabel);
            remindLaterButton.setText(reminderLabel);
            ImageRequestManager irm = getImageRequestManager(getActivity());
            networkImageViewPlus.setImageUrl(updateImage, irm.getImageLoader());
        }
    }

    @Override
    public void onClick(View v) {
        // Each button informs the host activity first and then dismisses; the cast means this
        // dialog only works when its host is a SplashActivity.
        switch (v.getId()) {
            case R.id.update_button:
                ((SplashActivity) getActivity()).updateNowEvent();
                getDialog().dismiss();
                break;
            case R.id.remind_later_button:
                ((SplashActivity) getActivity()).remindLaterEvent();
                getDialog().dismiss();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // For Back, ACTION_DOWN returns false and passes on, and the work runs only on the
                // release. Returning true there consumes the key so the dialog's own Back handling
                // does not also run: a soft update continues the splash flow, a hard one closes
                // the activity.
                if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        return false;
                    } else {
                        if (updateType.equalsIgnoreCase("Soft")) {
                            ((SplashActivity) getActivity()).moveToNext();
                        } else if (updateType.equalsIgnoreCase("hard")) {
                            getActivity().finish();
                        }
                        return true;
                    }
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener while paused keeps Back from reaching the activity calls when the
        // dialog is not in front; onResume installs a new one.
        getDialog().setOnKeyListener(null);
    }

    @Override
    public void updateNetworkChange(NetworkInfo.State state) {

    }

    @Override
    public void updateUi() {

    }
}
