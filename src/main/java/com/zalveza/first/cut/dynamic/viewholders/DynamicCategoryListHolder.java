/*
 * Shows a category tile and opens the category when its card is tapped. The static map pairs the
 * card_view_container id with the "openCategory" action name and is what
 * getAvailableOnClickActions returns. onDynamicClick then runs the actions for that name, first
 * attaching a toast listener to each OpenCategoryAction. Binding loads the banner, shows or hides
 * the title and dims the title strip. getWidth and getHeight derive a tile size from the display,
 * which needs an Activity context.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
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
import com.zalveza.first.cut.dynamic.actions.OpenCategoryAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;

import java.util.List;

public class DynamicCategoryListHolder extends BaseDynamicViewHolder {

    /**
     * Static and filled once when the class loads, so every holder shares the same id-to-action
     * map.
     */
    private static final SparseArray<String> dynamicOnClick = new SparseArray<>();

    static {
        dynamicOnClick.put(R.id.card_view_container, "openCategory");
    }

    NetworkImageViewPlus catInterestIcon;
    private final ImageRequestManager imageRequestManager;
    LinearLayout rootContainer;
    ImageView selectedIcon;
    private TextView title;
    private CardView cardView;
    RelativeLayout titleContainer;

    public DynamicCategoryListHolder(View itemView, ImageRequestManager imageRequestManager) {
        super(itemView);
        catInterestIcon = (NetworkImageViewPlus) itemView.findViewById(R.id.cat_interest_icon);
        cardView = (CardView) itemView.findViewById(R.id.card_view_container);
        cardView.setPreventCornerOverlap(true);
        title = (TextView) itemView.findViewById(R.id.title);
        this.imageRequestManager = imageRequestManager;
        selectedIcon = (ImageView) itemView.findViewById(R.id.iv_cat_interest);
        titleContainer = (RelativeLayout) itemView.findViewById(R.id.rl_title_container);
        rootContainer = (LinearLayout) itemView.findViewById(R.id.root_container);
    }


    private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {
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

    /**
     * Half the screen width minus five grid_2 dimensions, since the float product *5/2*2 equals
     * *5. Example: a width of 1080 px and a grid_2 of 8 px give 540 - 40 = 500 px. size.x / 2 is
     * integer division, so an odd width of 1081 also yields 540.
     */
    private int getWidth() {
        Display display = ((Activity) itemView.getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int targetWidth = (int) ((size.x / 2) - itemView.getContext().getResources().getDimension(R.dimen.grid_2) * 5 / 2 * 2);
        return targetWidth;
    }

    /**
     * Height is the width times 0.5625, a 16:9 ratio, truncated: a width of 500 gives 281.25,
     * which is returned as 281.
     */
    private int getHeight() {
        Display display = ((Activity) itemView.getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int targetWidth = getWidth();
        int targetheight = (int) (targetWidth * 0.5625);

        return targetheight;

    }

    @Override
    protected void doBinding(DynamicWidget widget) {
        itemView.getContext();
        catInterestIcon.setImageUrl(widget.getBannerUrl(), imageRequestManager.getImageLoader());
        if (!TextUtils.isEmpty(widget.getTitle())) {
            title.setText(widget.getTitle());
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }

        // The layout may lack rl_title_container, hence the null check; the alpha of 158 out of
        // 255 is applied again on every bind.
        if (titleContainer != null)
            titleContainer.getBackground().setAlpha(158);
    }

    @Override
    protected void onDynamicClick(int viewId, String action, List<BaseAction> actions) {
        // action must be non-null. Only OpenCategoryAction instances get openActionListener, but
        // every action in the list is performed, in list order, with the view's context.
        if (action.equals("openCategory")) {
            for (BaseAction aAction : actions) {
                if (aAction instanceof OpenCategoryAction) {
                    ((OpenCategoryAction) aAction).addActionListener(openActionListener);
                }
                aAction.performAction(view.getContext());
            }
        }
    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return dynamicOnClick;
    }
}
