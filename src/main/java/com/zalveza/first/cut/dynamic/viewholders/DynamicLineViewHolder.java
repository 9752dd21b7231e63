/*
 * Draws a divider line whose colour and height come from the widget's style map. Binding returns
 * early when the layout lacks the line view, the widget is null, or the style map is null or
 * empty. The holder maps no clicks and ignores click callbacks.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.HashMap;
import java.util.List;

public class DynamicLineViewHolder extends BaseDynamicViewHolder {


    public DynamicLineViewHolder(View itemView, ImageRequestManager imageLoader) {
        super(itemView);

        line = itemView.findViewById(R.id.view_line);
        lineContainer = itemView.findViewById(R.id.line_container);

    }

    private View line;
    /**
     * Container around the line. Colour and height are applied to it.
     */
    private LinearLayout lineContainer;
    @Override
    public void doBinding(DynamicWidget source) {

        if (line == null)
            return;



        if (source == null)
            return;

        if (source.getItemStyle().getStyle() == null || source.getItemStyle().getStyle().isEmpty()) {
            return;
        }
        HashMap<String, Object> styles = source.getItemStyle().getStyle();
        // Keys are handled one by one in map order. Keys other than lineColor and lineHeight are
        // ignored.
        for (String name : styles.keySet()) {
            switch (name) {
                case "lineColor":

                    // The value must be a colour string that Color.parseColor accepts. A bad value
                    // or a non-String value falls back to nav_color on both the container and the
                    // item view.
                    try {
                        lineContainer.setBackgroundColor(Color.parseColor((String) styles.get(name)));
                        view.setBackgroundColor(Color.parseColor((String) styles.get(name)));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        view.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.nav_color));
                        lineContainer.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.nav_color));

                    }

                    break;
                case "lineHeight":


                    ViewGroup.LayoutParams params = lineContainer.getLayoutParams();

                    // The value must be an Integer. It is used as-is for the container's height.
                    int height = (int) styles.get(name);
                    params.height = height;

                    break;

                default:
                    //ignore
            }
        }
    }

    @Override
    protected void onDynamicClick(int resourceId, String actionName, List<BaseAction> actions) {

    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        // No click mappings are offered for this holder.
        return null;
    }

}
