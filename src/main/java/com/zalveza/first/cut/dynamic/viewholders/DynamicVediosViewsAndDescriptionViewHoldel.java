/*
 * Shows a video's title, a two-state description and a premium or trial badge, and lets a tap on
 * the row toggle the description state. The state is the widget's isCollapsed flag: doBinding
 * reads it to choose subTitle1 or subTitle2. onClick inverts it on a widget further down the
 * adapter list, copies it onto this row's widget, and refreshes that other row. getDownloadRecord
 * separately looks up a stored offline video record by string id.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.adapters.DynamicAdapter;
import com.zalveza.first.cut.dynamic.models.DynamicOfflineVideoRecord;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.Utility;

import java.util.List;

public class DynamicVediosViewsAndDescriptionViewHoldel extends BaseDynamicViewHolder {
    private TextView videoTitle;
    private TextView videoView;
    private ImageView proIcon;
    private RelativeLayout viewContainer;
    private TextView title;
    private TextView subTitle;
    private ImageView proUserIcon;
    /**
     * Copy of the bound widget's isCollapsed flag; true selects subTitle1 and the arrow rotated to
     * 180 degrees.
     */
    boolean expanded;
    private Context mContext;
    /**
     * The widget from the last doBinding. onClick reads and updates it, so the row has to be bound
     * before it is tapped.
     */
    private DynamicWidget mdynamicWidget;

    public DynamicVediosViewsAndDescriptionViewHoldel(final View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        viewContainer = (RelativeLayout) itemView.findViewById(R.id.view_container);
        videoTitle = (TextView) itemView.findViewById(R.id.tv_video_name_director_name);
        videoView = (TextView) itemView.findViewById(R.id.video_views);
        proIcon = (ImageView) itemView.findViewById(R.id.pro_user_icon);
        itemView.setOnClickListener(this);
        title = (TextView) itemView.findViewById(R.id.tv_video_name_director_name);
        subTitle = (TextView) itemView.findViewById(R.id.video_views);
        subTitle.setMovementMethod(LinkMovementMethod.getInstance());
        proUserIcon = (ImageView) itemView.findViewById(R.id.pro_user_icon);


    }

    @Override
    protected void onDynamicClick(int currentID, String value, List<BaseAction> actions) {

    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }

    /**
     * The target row is found by an offset from this holder. If the adapter item at index 2 has
     * type videoInfo, the offset is 2; otherwise it is 3. For example, a holder at position 0
     * toggles item 2 when that item is videoInfo, and item 3 when it is not. The target's flag is
     * inverted and copied onto this row's widget so a rebind matches, and notifyItemChanged makes
     * the target re-render. The adapter must hold at least three items.
     */
    @Override
    public void onClick(View view) {
        int position;
        DynamicAdapter dynamicAdapter = getDynamicAdapter();
        if (getDynamicAdapter().getItems().get(2).getType().equalsIgnoreCase("videoInfo")) {
            position = getAdapterPosition() + 2;
        } else {
            position = getAdapterPosition() + 3;
        }
        DynamicWidget dynamicWidget = dynamicAdapter.getItems().get(position);
        expanded = !dynamicWidget.getIsCollapsed();
        dynamicWidget.setIsCollapsed(expanded);
        mdynamicWidget.setIsCollapsed(expanded);
        dynamicAdapter.notifyItemChanged(position);
        // The arrow animates over 300 ms, to 180 degrees when the flag becomes true and back to 0
        // when it becomes false, in step with the subtitle swap.
        if (expanded) {
            subTitle.setText(Utility.fromHtml(mdynamicWidget.getSubTitle1()));
            itemView.findViewById(R.id.dropDownVideoInfo).animate().rotation(180).setDuration(300).start();
        } else {
            subTitle.setText(Utility.fromHtml(mdynamicWidget.getSubTitle2()));
            itemView.findViewById(R.id.dropDownVideoInfo).animate().rotation(0).setDuration(300).start();

        }
    }

    /**
     * The id must parse as a decimal long. A non-numeric or null id makes Long.parseLong throw
     * NumberFormatException, which is printed, and the method returns null.
     */
    public static DynamicOfflineVideoRecord getDownloadRecord(String id) {
        DynamicOfflineVideoRecord record = null;
        try {
            record = DynamicOfflineVideoRecord.findById(DynamicOfflineVideoRecord.class,
                    Long.parseLong(id));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return record;
    }


    @Override
    protected void doBinding(DynamicWidget dynamicWidget) {
        mdynamicWidget = dynamicWidget;
        expanded = dynamicWidget.getIsCollapsed();
        title.setText(Utility.fromHtml(dynamicWidget.getTitle()));
        if (expanded) {
            subTitle.setText(Utility.fromHtml(mdynamicWidget.getSubTitle1()));
        } else {
            subTitle.setText(Utility.fromHtml(mdynamicWidget.getSubTitle2()));
        }
        // Badge choice: contentType premium shows the pro icon, premiumTrial shows the trial icon,
        // and any other value hides it. Null or empty params also hide it. Non-empty params must
        // contain contentType, because equals is called on its value.
        if (dynamicWidget.getParams() != null && !dynamicWidget.getParams().isEmpty()) {
            if (dynamicWidget.getParams().get("contentType").equals("premium")) {
                proUserIcon.setVisibility(View.VISIBLE);
                proUserIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pro_video_icon));
            } else if (dynamicWidget.getParams().get("contentType").equals("premiumTrial")) {
                proUserIcon.setVisibility(View.VISIBLE);
                proUserIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.trial_video_icon));
            } else {
                proUserIcon.setVisibility(View.GONE);
            }
        } else {
            proUserIcon.setVisibility(View.GONE);
        }


    }
}
