/*
 * Binds a cast member row with an icon, a name and a role, taken from the widget's category icon
 * URL, title and first subtitle. The image loader comes from ImageRequestManager.getInstance on
 * each bind rather than from the constructor. A static map ties the icon to "castItemClick". On
 * that click every action for the key runs, and an OpenArtistPageInfoAction gets a listener with
 * empty callbacks attached first.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.OpenArtistPageInfoAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.List;

public class DynamicSeriesCastViewHolder extends BaseDynamicViewHolder {
    NetworkImageViewPlus castIcon;
    TextView castName;
    TextView castRole;
    /**
     * This is assigned in the static block further down. It is shared by all instances.
     */
    private static final SparseArray<String> dynamicOnClick;
    private Context context;

    public DynamicSeriesCastViewHolder(View parent) {
        super(parent);
        castIcon = (NetworkImageViewPlus) parent.findViewById(R.id.series_cast_icon);
        castName = (TextView) parent.findViewById(R.id.series_cast_name);
        castRole = (TextView) parent.findViewById(R.id.series_cast_role);
    }

    protected void doBinding(DynamicWidget dynamicWidget) {
        // The manager is looked up from the item view's context on every bind.
        ImageRequestManager imageRequestManager = ImageRequestManager.getInstance(itemView.getContext());

        castIcon.setImageUrl(dynamicWidget.getCategoryIconUrl(), imageRequestManager.getImageLoader());
        // Values are passed through without null checks. TextView.setText(null) shows empty text.
        castName.setText(dynamicWidget.getTitle());
        castRole.setText(dynamicWidget.getSubTitle1());
    }

    @Override
    protected void onDynamicClick(int id, String key, List<BaseAction> actions) {
        // The action list is walked in order, and each action runs with the item view's context.
        if (key.equals("castItemClick")) {
            for (BaseAction action : actions) {
                if (action instanceof OpenArtistPageInfoAction) {
                    OpenArtistPageInfoAction openArtistPageInfoAction = (OpenArtistPageInfoAction) action;
                    openArtistPageInfoAction.addActionListener(openActionListener);
                }
                action.performAction(view.getContext());
            }
        }

    }

    /**
     * Every callback is empty, so completion or failure of the artist page action shows nothing
     * from this row.
     */
    private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {

        @Override
        public void onStart() {
        }

        @Override
        public void onActionProgress(String data) {
        }

        @Override
        public void onActionFailed(String data) {
        }

        @Override
        public void onActionCompleted(String data) {
        }

    };


    static {
        // Only the cast icon is registered, so taps elsewhere in the row reach no key from this
        // holder.
        dynamicOnClick = new SparseArray<String>();
        dynamicOnClick.put(R.id.series_cast_icon, "castItemClick");
    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return dynamicOnClick;
    }


}
