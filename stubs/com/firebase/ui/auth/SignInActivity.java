// Stand-in for FirebaseUI Auth: a phone sign-in screen that signs in, as FirebaseAuth's current user, the number typed.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class SignInActivity extends Activity {

    public static final String ACTION = "com.firebase.ui.auth.SIGN_IN";

    private EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Enter your phone number");
        phone = new EditText(this);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        Button verify = new Button(this);
        verify.setText("Verify");
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        root.addView(title);
        root.addView(phone);
        root.addView(verify);
        setContentView(root);
    }

    private void signIn() {
        String number = phone.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            phone.setError("Enter a phone number");
            return;
        }
        // The typed number becomes the current user at once, with no SMS code to confirm it,
        // unlike FirebaseUI's phone sign-in, which verifies the number before signing in.
        FirebaseAuth.getInstance().setCurrentUser(new FirebaseUser(number));
        setResult(RESULT_OK, new Intent().putExtra(IdpResponse.EXTRA_ERROR_CODE, 0));
        finish();
    }
}
