/*
 * The payment history screen: hosts DynamicTransactionHistoryFragment under a toolbar titled with
 * the payment_history string (callers send no title).
 */
package com.zalveza.first.cut.dynamic.activity;

import android.os.Bundle;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.fragments.DynamicTransactionHistoryFragment;

public class DynamicTransactionHistoryActivity extends ToolbarFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpToolbar().setText(R.string.payment_history);
        addFragment(new DynamicTransactionHistoryFragment());
    }
}
