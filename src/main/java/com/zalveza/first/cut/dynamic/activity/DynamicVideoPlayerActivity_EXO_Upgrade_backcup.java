/*
 * Declares an empty activity extending BaseActivity, with no behaviour of its own.
 */
package com.zalveza.first.cut.dynamic.activity;

import com.zalveza.first.cut.activity.BaseActivity;

public class DynamicVideoPlayerActivity_EXO_Upgrade_backcup extends BaseActivity {
}
