/*
 * Lists languages by name, recycling row views through a LanguageViewHolder kept in each row's
 * tag. A null list shows as empty, and item ids are simply positions.
 */
package com.zalveza.first.cut.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.models.Language;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Language> languageArrayList;
	private int selectedIndex = 0;
	private View.OnClickListener onClickListener;
	
	public LanguageAdapter(Context context, ArrayList<Language> languageArrayList, View.OnClickListener onClickListener){
		this.context = context;
		this.languageArrayList = languageArrayList;
		this.onClickListener = onClickListener;
	}
	
	@Override
	public int getCount() {
		return languageArrayList!= null ? languageArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return languageArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LanguageViewHolder holder;
		if (convertView== null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			// The row layout's root is itself the CheckedTextView, which is why the inflated view
			// is cast straight into the holder.
			convertView = layoutInflater.inflate(R.layout.item_lang_row, null);
			holder = new LanguageViewHolder();
			holder.nameView = (CheckedTextView) convertView;
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so only the text is reset below.
			holder = (LanguageViewHolder) convertView.getTag();
		}
		
		holder.nameView.setText(languageArrayList.get(position).getName());
		return convertView;
	}

	/**
	 * Stores the chosen language index, which starts at 0.
	 */
	public void setSelectedIndex(int selectedIndex){
		this.selectedIndex = selectedIndex;
	}
}
