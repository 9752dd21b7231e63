/*
 * Caches a language row's CheckedTextView, stored by LanguageAdapter as the row's tag for reuse.
 */
package com.zalveza.first.cut.adapter;

import android.widget.CheckedTextView;

class LanguageViewHolder {
	protected CheckedTextView nameView;
}
