/*
 * Shows a non-cancelable confirmation with a channel title, its price and the remaining balance,
 * and on confirmation passes the channel id to a ChannelSubscriptionListener. newInstance packs
 * the values into the fragment's arguments, and onCreateView reads them back under the same keys,
 * so both must change together. The listener is not part of the arguments. It has to be set
 * through setSubscriptionListener after creation, before the confirm button is tapped. The isCross
 * flag decides both whether the close button shows and how the back key behaves.
 */
package com.zalveza.first.cut.dynamic.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.listeners.ChannelSubscriptionListener;

public class BalanceConfirmDialog extends DialogFragment implements View.OnClickListener {

    private ChannelSubscriptionListener subscriptionListener;
    /**
     * Read from the arguments in onCreateView and reused by the back-key listener set in onResume.
     */
    private boolean isCross;
    private String channelId;

    public ChannelSubscriptionListener getSubscriptionListener() {
        return subscriptionListener;
    }

    public void setSubscriptionListener(ChannelSubscriptionListener subscriptionListener) {
        this.subscriptionListener = subscriptionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_fragment_balance_confirm, container, false);
        isCross = getArguments().getBoolean("isCross");
        String subscriptionTitle = this.getArguments().getString("subscriptionTitle");
        channelId =  this.getArguments().getString("channelId");
        int channelPrise = this.getArguments().getInt("channelPrise");
        int remainingBalance = this.getArguments().getInt("remainingBalance");
        remainingBalance = this.getArguments().getInt("remainingBalance");
        try {
            // The title bar is removed here, before DialogFragment places the returned view into
            // the dialog window, because a window feature can only be requested before content is
            // set.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        ImageButton crossImageButton = (ImageButton) rootView.findViewById(R.id.ib_cross);
        Button confirmSubscriptionBtn = (Button) rootView.findViewById(R.id.btn_confirm_subscription);
        TextView titleTV = (TextView) rootView.findViewById(R.id.tv_title_channel);
        TextView prizeTV = (TextView) rootView.findViewById(R.id.tv_points_required);
        TextView remainingPointsTV = (TextView) rootView.findViewById(R.id.tv_balance_points);

        crossImageButton.setOnClickListener(this);
        confirmSubscriptionBtn.setOnClickListener(this);
        titleTV.setText(subscriptionTitle);
        // The numbers are turned into strings first, because TextView.setText(int) would treat an
        // int as a string resource id.
        prizeTV.setText(channelPrise+"");
        remainingPointsTV.setText(remainingBalance+"");
        // Outside touches and the default back handling no longer close the dialog; back is
        // handled instead by the key listener set in onResume.
        setCancelable(false);

        if(isCross){
            crossImageButton.setVisibility(View.VISIBLE);
        }else{
            crossImageButton.setVisibility(View.GONE);
        }

        return rootView;
    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_confirm_subscription) {
            startPurchaseSubscriptionNetwork();

        }else if (view.getId() == R.id.ib_cross) {
            dismiss();
        }
    }

    private void startPurchaseSubscriptionNetwork() {
        try {
            // The dialog is dismissed before the listener runs, so whatever the listener shows
            // next does not appear under this dialog. subscriptionListener must be non-null at
            // this point.
            dismiss();
            subscriptionListener.onSubscription(channelId);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static BalanceConfirmDialog newInstance(boolean isCross, String subscriptionTitle, String channelId, int channelPrise,int remainingBalance) {

        BalanceConfirmDialog fragment = new BalanceConfirmDialog();
        Bundle arguments = new Bundle();
        arguments.putBoolean("isCross",isCross);
        arguments.putString("subscriptionTitle",subscriptionTitle);
        arguments.putString("channelId",channelId);
        arguments.putInt("channelPrise",channelPrise);
        arguments.putInt("remainingBalance",remainingBalance);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set in onResume, when getDialog() already returns the dialog; each resume replaces the
        // previous key listener rather than adding a second one.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) //Handling android back button event in fragment
                {
                    // Without a close button, back dismisses the dialog and also finishes the host
                    // activity, skipping finish if the fragment is no longer attached. With a
                    // close button, back only dismisses. Either way the key is consumed.
                    if(!isCross) {
                       dismiss();
                        if (getActivity() == null) {
                            return true;

                        }getActivity().finish();
                    }else{
                        dismiss();
                    }
                    return true;
                } else {
                    return false; // pass on to be processed as normal
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }
}
