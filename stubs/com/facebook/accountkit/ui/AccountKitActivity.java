// Stand-in for Facebook AccountKit: a local phone login screen that returns the number entered, with a locally made token.
package com.facebook.accountkit.ui;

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

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKitLoginResult;

import java.util.UUID;

public class AccountKitActivity extends Activity {

    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";
    static final String RESULT_KEY = "account_kit_log_in_result";

    public enum ResponseType {
        TOKEN
    }

    private EditText phone;
    private String countryCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Enter your phone number");
        phone = new EditText(this);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        // Of the configuration only initialPhoneNumber is read; the login type, response type,
        // phone-state and SMS settings are ignored here.
        AccountKitConfiguration config = (AccountKitConfiguration)
                getIntent().getSerializableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        if (config != null && config.initialPhoneNumber != null) {
            countryCode = config.initialPhoneNumber.getCountryCode() == null ? "" : config.initialPhoneNumber.getCountryCode();
            phone.setText(config.initialPhoneNumber.getPhoneNumber());
        }
        Button next = new Button(this);
        next.setText("Next");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });
        root.addView(title);
        root.addView(phone);
        root.addView(next);
        setContentView(root);
    }

    private void logIn() {
        String number = phone.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            phone.setError("Enter a phone number");
            return;
        }
        // Unlike AccountKit, no SMS code is sent or checked and no server is asked: the account id
        // is the country code joined to the typed digits, e.g. "91" + "9876543210" gives
        // "919876543210", and the token is a random UUID with its hyphens removed.
        AccessToken token = new AccessToken(countryCode + number, UUID.randomUUID().toString().replace("-", ""));
        setResult(RESULT_OK, new Intent().putExtra(RESULT_KEY, new AccountKitLoginResult(token, null, false)));
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent().putExtra(RESULT_KEY, new AccountKitLoginResult(null, null, true)));
        super.onBackPressed();
    }
}
