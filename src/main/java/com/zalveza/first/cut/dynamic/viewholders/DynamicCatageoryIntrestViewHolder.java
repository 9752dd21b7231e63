/*
 * Renders a selectable category-interest tile and keeps its selection in step with the list and
 * the host screen. The banner loads through the injected ImageRequestManager, and the title shows
 * only when it is non-empty. A tap on the root container flips the DynamicWidget's isSelected
 * flag. Each change goes to the adapter through updateCheckboxIsSelected at this holder's
 * position, and to DynamicCatageoryIntrestActivity through getSelectedCategory, so the item view's
 * context must be that activity. No dynamic click actions are declared: onDynamicClick is empty
 * and the action map is null.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.activity.DynamicCatageoryIntrestActivity;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.List;

public class DynamicCatageoryIntrestViewHolder extends BaseDynamicViewHolder {

    NetworkImageViewPlus catInterestIcon;
    private final ImageRequestManager imageRequestManager;
    ImageView selectedIcon;
    LinearLayout rootContainer;
    private TextView title;
    private CardView cardView;
    private final RelativeLayout relativeLayoutContainer;

    public DynamicCatageoryIntrestViewHolder(View itemView, ImageRequestManager imageRequestManager) {
        super(itemView);
        catInterestIcon = (NetworkImageViewPlus) itemView.findViewById(R.id.cat_interest_icon);
        cardView = (CardView) itemView.findViewById(R.id.card_view_container);
        cardView.setPreventCornerOverlap(true);
        title = (TextView) itemView.findViewById(R.id.title);
        this.imageRequestManager = imageRequestManager;
        selectedIcon = (ImageView) itemView.findViewById(R.id.iv_cat_interest);
        rootContainer = (LinearLayout) itemView.findViewById(R.id.root_container);
        relativeLayoutContainer = (RelativeLayout) itemView.findViewById(R.id.rl_title_container);
        // Alpha runs from 0 to 255, so 158 leaves the title strip's background about 62% opaque
        // until a bind or a tap changes it.
        relativeLayoutContainer.getBackground().setAlpha(158);
    }

    /**
     * Shows each completion, failure or progress message as a long toast, using the inherited
     * view's context; onStart does nothing.
     */
    private BaseAction.ActionListener<String, String, String> categoryInterestActionListener = new BaseAction.ActionListener<String, String, String>() {
        @Override
        public void onActionCompleted(String message) {
            Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onActionFailed(String message) {
            Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionProgress(String message) {
            Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void doBinding(final DynamicWidget widget) {
        // Captured for the activity cast in the click listener and below; a context that is not a
        // DynamicCatageoryIntrestActivity makes that cast throw ClassCastException.
        final Context context = itemView.getContext();
        catInterestIcon.setImageUrl(widget.getBannerUrl(), imageRequestManager.getImageLoader());
        if (!TextUtils.isEmpty(widget.getTitle())) {
            title.setText(widget.getTitle());
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and captures the current widget, so a recycled
        // holder always toggles the widget it last bound.
        rootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at tap time, so each tap toggles it. An unselected widget
                // becomes selected with alpha 190 and the tick shown; a selected one becomes
                // unselected with alpha 170 and the tick hidden. The adapter is told first and the
                // activity after it, in both cases.
                if (!widget.getIsSelected()) {
                    relativeLayoutContainer.getBackground().setAlpha(190);
                    selectedIcon.setVisibility(View.VISIBLE);
                    widget.setIsSelected(true);
                    getDynamicAdapter().updateCheckboxIsSelected(getAdapterPosition(), true);
                } else {
                    relativeLayoutContainer.getBackground().setAlpha(170);
                    selectedIcon.setVisibility(View.GONE);
                    widget.setIsSelected(false);
                    getDynamicAdapter().updateCheckboxIsSelected(getAdapterPosition(), false);
                }
                ((DynamicCatageoryIntrestActivity) context).getSelectedCategory(widget);

            }

        });
        // Rebinding a selected widget reports it again to both the adapter and the activity, so
        // getSelectedCategory can receive the same widget each time the row is rebound; both
        // branches settle the alpha at 170.
        if (widget.getIsSelected()) {
            selectedIcon.setVisibility(View.VISIBLE);
            relativeLayoutContainer.getBackground().setAlpha(170);
            getDynamicAdapter().updateCheckboxIsSelected(getAdapterPosition(), true);
            ((DynamicCatageoryIntrestActivity) context).getSelectedCategory(widget);
        } else {
            selectedIcon.setVisibility(View.GONE);
            relativeLayoutContainer.getBackground().setAlpha(170);
        }

    }

    @Override
    protected void onDynamicClick(int viewId, String action, List<BaseAction> actions) {

    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }
}
