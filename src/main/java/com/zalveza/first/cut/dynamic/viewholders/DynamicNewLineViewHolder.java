/*
 * Draws a separator row whose height and colour come from the widget's style map. The constructor
 * looks up the line view and its container. doBinding then walks every style key: lineHeight sets
 * the container height, and lineColor colours both the container and the inherited view field. The
 * image request manager passed in is not kept.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.HashMap;
import java.util.List;

public class DynamicNewLineViewHolder extends BaseDynamicViewHolder {
    private final View line;
    private final LinearLayout lineContainer;

    public DynamicNewLineViewHolder(View v, ImageRequestManager imageRequestManager) {
        super(v);
        line = itemView.findViewById(R.id.view_line);
        lineContainer = (LinearLayout) itemView.findViewById(R.id.line_container);
    }

    @Override
    public void doBinding(DynamicWidget data) {


        // Binding does nothing when the layout has no view_line, when data is null, or when the
        // style map is null or empty.
        if (line != null) {
            if (data != null) {
                if (data.getItemStyle().getStyle() != null && !data.getItemStyle().getStyle().isEmpty()) {
                    HashMap<String, Object> map = data.getItemStyle().getStyle();
                    for (String key : map.keySet()) {

                        // Keys other than the three cases have no effect; lineMargin is matched
                        // but changes nothing.
                        switch (key) {
                            case "lineMargin":
                                break;

                            case "lineHeight":
                                // The value must be an Integer and is written straight into the
                                // layout params as a height in pixels, with no unit conversion.
                                lineContainer.getLayoutParams().height = (Integer) map.get(key);
                                break;

                            case "lineColor":
                                // Color.parseColor accepts strings such as "#RRGGBB" or
                                // "#AARRGGBB". A malformed string throws IllegalArgumentException
                                // and a non-String value throws ClassCastException; both are
                                // caught below.
                                try {
                                    lineContainer.setBackgroundColor(Color.parseColor((String) map.get(key)));
                                    view.setBackgroundColor(Color.parseColor((String) map.get(key)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // On failure both views fall back to the nav_color resource,
                                    // so a bad colour value still gives the row a colour.
                                    view.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.nav_color));
                                    lineContainer.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.nav_color));
                                }

                                break;
                        }
                    }
                }

            }
        }
    }


    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }

    @Override
    protected void onDynamicClick(int actionType, String actionKey, List<BaseAction> actions) {

    }
}
