/*
 * Binds a button widget. Its text comes from the widget title, and its look comes from a style map
 * whose recognised keys set the text colour, the typeface style and the horizontal alignment. The
 * constructor registers the button with setDefaultActionListener. The class returns no click
 * mapping and leaves onDynamicClick empty.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.HashMap;
import java.util.List;

public class DynamicButtonViewHolder extends BaseDynamicViewHolder {

    private Button button;

    public DynamicButtonViewHolder(View itemView, ImageRequestManager imageRequestManager) {
        super(itemView);

        button = (Button) itemView.findViewById(R.id.btn_button);

        setDefaultActionListener(R.id.btn_button);

    }

    @Override
    public void doBinding(DynamicWidget dynamicWidget) {

        // getItemStyle() must return non-null here, because only the style map it returns is
        // null-checked.
        if (button != null && dynamicWidget != null) {

            button.setText(dynamicWidget.getTitle());

            HashMap<String, Object> style = dynamicWidget.getItemStyle().getStyle();

            if (style != null && !style.isEmpty()) {

                // Keys are applied in the map's iteration order and unknown keys are ignored. The
                // textStyle and buttonAlign values are cast to String outside any try, so a
                // non-string value for either key throws ClassCastException.
                for (String key : style.keySet()) {

                    switch (key) {

                        case "buttonColor":

                            // A colour string that Color.parseColor rejects, or a non-string
                            // value, falls back to R.color.primary_white instead of failing the
                            // bind.
                            try {
                                button.setTextColor(Color.parseColor((String) style.get(key)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                button.setTextColor(itemView.getContext().getResources().getColor(R.color.primary_white));
                            }
                            break;

                        case "textStyle":

                            String fontStyle = (String) style.get(key);

                            setButtonTextStyle(button, fontStyle);

                            break;

                        case "buttonAlign":


                            String buttonAlign = (String) style.get(key);

                            setButtonGravity(button, buttonAlign);

                            break;
                    }
                }
            }
        }

    }

    /**
     * Replaces the button's layout params with new wrap_content LinearLayout params, so their
     * gravity applies within a LinearLayout parent. A value other than left, right or center,
     * compared case-insensitively, leaves the gravity at its default, and a null align throws.
     */
    private void setButtonGravity(Button buttonView, String align){

        LinearLayout.LayoutParams  layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if(align.equalsIgnoreCase("left")){

            layoutParams.gravity = Gravity.LEFT;

        } else if(align.equalsIgnoreCase("right")){

            layoutParams.gravity = Gravity.RIGHT;

        } else if(align.equalsIgnoreCase("center")){
            layoutParams.gravity = Gravity.CENTER;
        }

        buttonView.setLayoutParams(layoutParams);
    }

    /**
     * bold and italic are applied as a style on the current typeface, while normal uses
     * Typeface.create to derive a plain variant of the current family. Any other value changes
     * nothing, and a null value throws.
     */
    private void setButtonTextStyle(Button btn, String textStyle){

        if(textStyle.equalsIgnoreCase("bold")){

            btn.setTypeface(btn.getTypeface(), Typeface.BOLD);

        } else if(textStyle.equalsIgnoreCase("normal")){

            btn.setTypeface(Typeface.create(btn.getTypeface(), Typeface.NORMAL));

        } else if(textStyle.equalsIgnoreCase("italic")){

            btn.setTypeface(btn.getTypeface(), Typeface.ITALIC);
        }

    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }

    @Override
    protected void onDynamicClick(int id, String actionOnClick, List<BaseAction> actionOnClickList) {

    }
}
