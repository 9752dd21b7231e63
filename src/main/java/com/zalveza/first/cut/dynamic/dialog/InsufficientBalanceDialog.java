/*
 * Shows a non-cancelable dialog with three lines of text and a button that dismisses the dialog
 * and then asks an OpenViewPackListener to open a pack view. newInstance stores the three titles
 * and the isCross flag as arguments, and onCreateView reads them back under the same keys to fill
 * the views. The listener must be attached through setOpenViewPackListener before the button is
 * tapped. The isCross flag both shows the close button and decides what the back key does.
 */
package com.zalveza.first.cut.dynamic.dialog;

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
import com.zalveza.first.cut.dynamic.listeners.OpenViewPackListener;

public class InsufficientBalanceDialog extends DialogFragment implements View.OnClickListener {

    /**
     * View references kept as fields after onCreateView binds them.
     */
    private ImageButton crossImageButton;
    private Button confirmSubscriptionBtn;
    private TextView title1TV;
    private TextView title2TV;
    private TextView title3TV;
    private boolean isCross;
    private String title1;
    private String title2;
    private String title3;
    private OpenViewPackListener openViewPackListener;

    public OpenViewPackListener getOpenViewPackListener() {
        return openViewPackListener;
    }

    public void setOpenViewPackListener(OpenViewPackListener openViewPackListener) {
        this.openViewPackListener = openViewPackListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_fragment_insufficient_balance, container, false);
        isCross = getArguments().getBoolean("isCross");
        title1 = this.getArguments().getString("title1");
        title2 = this.getArguments().getString("title2");
        title3 = this.getArguments().getString("title3");
        // Requested before DialogFragment sets the returned view as the window content, as window
        // features require.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        crossImageButton  = (ImageButton) rootView.findViewById(R.id.ib_cross);
        confirmSubscriptionBtn = (Button) rootView.findViewById(R.id.btn_byMorePack);
         title1TV= (TextView) rootView.findViewById(R.id.tv_title1);
        title2TV= (TextView) rootView.findViewById(R.id.tv_title2);
        title3TV= (TextView) rootView.findViewById(R.id.tv_title3);




        crossImageButton.setOnClickListener(this);
        confirmSubscriptionBtn.setOnClickListener(this);
        title1TV.setText(title1);
        title2TV.setText(title2);
        title3TV.setText(title3);

        // Stops outside touches and default back handling from closing the dialog; back is handled
        // by the key listener added in onResume.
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

        // The buy-more button leads on to the pack view; the close button only dismisses.
        if (view.getId() == R.id.btn_byMorePack) {
            startPurchaseSubscriptionNetwork();

        }else if (view.getId() == R.id.ib_cross) {
            dismiss();
        }
    }

    private void startPurchaseSubscriptionNetwork() {
        try {
            // Dismissing first means the pack view opens without this dialog still on top.
            // openViewPackListener must already be set here.
            dismiss();
            openViewPackListener.openViewPack();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static InsufficientBalanceDialog newInstance(boolean isCross, String title1, String title2, String title3) {

        InsufficientBalanceDialog fragment = new InsufficientBalanceDialog();
        Bundle arguments = new Bundle();
        arguments.putBoolean("isCross",isCross);
        arguments.putString("title1",title1);

        arguments.putString("title2",title2);
        arguments.putString("title3",title3);

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Installed in onResume, once the dialog exists; a later resume replaces this listener.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) //Handling android back button event in fragment
                {

                    // With no close button, back dismisses the dialog and finishes the host
                    // activity, unless the fragment has already lost its activity. With a close
                    // button, back just dismisses. The back key is always consumed.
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


}
