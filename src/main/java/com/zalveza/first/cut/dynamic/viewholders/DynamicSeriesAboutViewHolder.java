/*
 * Shows the widget's title as series "about" text. The same title is written to the item view
 * itself, which is cast to TextView, and to the about_text child. Because of the cast, the
 * inflated root must be a TextView; otherwise binding throws ClassCastException. The holder maps
 * no clicks and ignores any that reach it.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.List;

public class DynamicSeriesAboutViewHolder extends BaseDynamicViewHolder {


   private TextView aboutText;

    public DynamicSeriesAboutViewHolder(View parent) {
        super(parent);
        aboutText = (TextView) parent.findViewById(R.id.about_text);
    }



    protected void doBinding(DynamicWidget dynamicWidget) {

        TextView textView = (TextView) itemView;
        textView.setText(dynamicWidget.getTitle());

        aboutText.setText(dynamicWidget.getTitle());
    }

    /**
     * Returns no map, so no view ids here are tied to click keys.
     */
    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }

    @Override
    protected void onDynamicClick(int id, String key, List<BaseAction> actions) {

    }


}
