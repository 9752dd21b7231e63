/*
 * Puts a widget title into one header text view and styles it from the widget's style map.
 * doBinding walks the map and sends textStyle to setButtonTextStyle and buttonAlign to
 * setButtonGravity, and turns buttonColor into the text colour. Other keys are ignored, and the
 * header offers no click actions.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.HashMap;
import java.util.List;

public class DynamicStyledHeaderViewHolder extends BaseDynamicViewHolder {

    private final TextView header;


    public DynamicStyledHeaderViewHolder(View itemView, ImageRequestManager imageRequestManager) {
        super(itemView);
        header = (TextView) itemView.findViewById(R.id.tv_header_styled);


    }

    @Override
    protected void doBinding(DynamicWidget widget) {

        if (header == null || widget == null) {
            return;
        }
        header.setText(widget.getTitle());
        // HashMap iteration order is unspecified, but each key sets a different property, so the
        // result does not depend on the order.
        HashMap<String, Object> style = widget.getItemStyle().getStyle();
        if (style != null && !style.isEmpty()) {
            for (String key : style.keySet()) {
                switch (key) {
                    case "textStyle":
                        setButtonTextStyle(header, (String) style.get(key));
                        break;

                    case "buttonAlign":
                        setButtonGravity(header, (String) style.get(key));
                        break;
                    case "buttonColor":
                        // The button color is applied as the header's text color
                        try {
                            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and
                            // throws on others. That throw, or a non-string value failing the
                            // cast, falls back to primary white.
                            header.setTextColor(Color.parseColor((String) style.get(key)));

                        } catch (Exception e) {
                            e.printStackTrace();
                            header.setTextColor(itemView.getContext().getResources().getColor(R.color.primary_white));

                        }
                        break;

                }
            }
        }
    }

    /**
     * Replaces the header's layout params with new wrap-content ones, so earlier margins or
     * weights are dropped. A value other than left, right or center keeps the params' default
     * gravity.
     */
    private void setButtonGravity(TextView header, String s) {
        LinearLayout.LayoutParams bl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (s.equalsIgnoreCase("left")) {
            bl.gravity = Gravity.LEFT;
        } else if (s.equalsIgnoreCase("right")) {
            bl.gravity = Gravity.RIGHT;
        } else if (s.equalsIgnoreCase("center")) {
            bl.gravity = Gravity.CENTER;
        }
        header.setLayoutParams(bl);
    }

    /**
     * Matching ignores case. Normal uses Typeface.create because setTypeface(current, NORMAL)
     * passes the current typeface through unchanged, which would leave a bold header bold.
     * Unmatched values change nothing.
     */
    private void setButtonTextStyle(TextView header, String s) {
        if (s.equalsIgnoreCase("bold")) {
            header.setTypeface(header.getTypeface(), Typeface.BOLD);
        } else if (s.equalsIgnoreCase("normal")) {
            header.setTypeface(Typeface.create(header.getTypeface(), Typeface.NORMAL));
        } else if (s.equalsIgnoreCase("italic")) {
            header.setTypeface(header.getTypeface(), Typeface.ITALIC);
        }
    }


    @Override
    protected void onDynamicClick(int id, String action, List<BaseAction> actions) {

    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }
}
