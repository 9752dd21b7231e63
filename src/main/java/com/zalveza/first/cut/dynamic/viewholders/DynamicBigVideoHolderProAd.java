/*
 * Binds a big video card that promotes the pro offer. Its text, banner, icon and premium-label
 * binding matches the plain big video card, and the constructor sizes the banner and its container
 * to a 16:9 height. A fixed class-wide mapping ties the container id big_video_container1 to the
 * goProBanner action. onDynamicClick handles only that name: it attaches a Toast listener to each
 * OpenGoProBigVideoBannerAction and then performs every action in the list in order.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.OpenGoProBigVideoBannerAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.Utility;

import java.util.List;

public class DynamicBigVideoHolderProAd extends BaseDynamicViewHolder
{
    private TextView title;

    private TextView badge;

    private TextView subTitle1;

    private NetworkImageViewPlus categoryIcon;

    private NetworkImageViewPlus videoBanner;

    private ImageRequestManager imageRequestManager;

    private Context context;

    private static final SparseArray<String> dynamicOnClick;

    private FrameLayout bigVideoContainer;

    private final ImageView premiumOrTrailLabel;

    /**
     * Built once when the class loads and shared by every instance. The mapping never depends on
     * the bound widget, because each card of this type has the same single click target. The
     * temporary local lets the final field be assigned exactly once.
     */
    static
    {
        final SparseArray<String> dynamicOnClickTemp = new SparseArray<>();
        dynamicOnClickTemp.put(R.id.big_video_container1, "goProBanner");
        dynamicOnClick = dynamicOnClickTemp;
    }

    /**
     * Shows the received string as a long Toast on completion, failure and progress, and does
     * nothing on start.
     */
    private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>()
    {
        @Override
        public void onActionCompleted(String actionId)
        {
            Toast.makeText(view.getContext(), actionId, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionFailed(String actionId)
        {
            Toast.makeText(view.getContext(), actionId, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onActionProgress(String progress)
        {
            Toast.makeText(view.getContext(), progress, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart()
        {

        }
    };

    /**
     * Views are resolved once here. The container is looked up under big_video_container1, the
     * same id used in the static click mapping. videoBanner and bigVideoContainer are used for
     * sizing without null checks, so the layout must contain both.
     */
    public DynamicBigVideoHolderProAd(View itemView, ImageRequestManager imageRequestManager)
    {
        super(itemView);
        context = itemView.getContext();
        this.imageRequestManager = imageRequestManager;
        title = (TextView) itemView.findViewById(R.id.tv_title);
        subTitle1 = (TextView) itemView.findViewById(R.id.tv_sub_title_1);
        categoryIcon = (NetworkImageViewPlus) itemView.findViewById(R.id.iv_category_icon);
        videoBanner = (NetworkImageViewPlus) itemView.findViewById(R.id.iv_video_banner);
        badge = (TextView) itemView.findViewById(R.id.tv_badge);
        bigVideoContainer = (FrameLayout) itemView.findViewById(R.id.big_video_container1);

        // The banner's minimum height and the container's layout height get the same computed
        // value, recomputed by each call.
        videoBanner.setMinimumHeight(getHeightOfBanner());
        bigVideoContainer.getLayoutParams().height = getHeightOfBanner();

        premiumOrTrailLabel = (ImageView) itemView.findViewById(R.id.iv_pro_or_trial_badge);
    }

    @Override
    public void doBinding(DynamicWidget dynamicWidget)
    {
        // Title and subtitle are hidden when null, so a recycled card does not keep stale text.
        // The else branches call the views directly, so the layout must contain them.
        if (title != null && dynamicWidget.getTitle() != null)
        {
            title.setText(Utility.fromHtml(dynamicWidget.getTitle()));
            title.setVisibility(View.VISIBLE);
        }
        else
        {
            title.setVisibility(View.GONE);
        }
        if (subTitle1 != null && dynamicWidget.getSubTitle1() != null)
        {
            subTitle1.setText(Utility.fromHtml(dynamicWidget.getSubTitle1()));
            subTitle1.setVisibility(View.VISIBLE);
        }
        else
        {
            subTitle1.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats both null and "" as missing, so an empty badge string hides the
        // badge instead of showing a blank one.
        if (badge != null && !TextUtils.isEmpty(dynamicWidget.getBadge()))
        {
            badge.setText(dynamicWidget.getBadge());
            badge.setVisibility(View.VISIBLE);

        }
        else
        {
            badge.setVisibility(View.GONE);
        }
        // The loading drawable is used both as the placeholder and as the error image.
        if (videoBanner != null && dynamicWidget.getVideoBanner() != null)
        {
            videoBanner.setDefaultImageResId(R.drawable.loading_image_home);
            videoBanner.setImageUrl(dynamicWidget.getVideoBanner(), imageRequestManager.getImageLoader());
            videoBanner.setErrorImageResId(R.drawable.loading_image_home);

        }
        if (categoryIcon != null && dynamicWidget.getCategoryIconUrl() != null)
        {
            categoryIcon.setImageUrl(dynamicWidget.getCategoryIconUrl(), imageRequestManager.getImageLoader());

        }

        // premium shows the pro label and premiumTrial shows the trial icon. Any other
        // contentType, a missing key, or null or empty params hides the label.
        if (dynamicWidget.getParams() != null && !dynamicWidget.getParams().isEmpty()) {
            if ("premium".equals(dynamicWidget.getParams().get("contentType"))) {
                premiumOrTrailLabel.setVisibility(View.VISIBLE);
                premiumOrTrailLabel.setImageDrawable(context.getResources().getDrawable(R.drawable.pro_video_label));
            } else if ("premiumTrial".equals(dynamicWidget.getParams().get("contentType"))) {
                premiumOrTrailLabel.setVisibility(View.VISIBLE);
                premiumOrTrailLabel.setImageDrawable(context.getResources().getDrawable(R.drawable.trial_video_icon));
            } else {
                premiumOrTrailLabel.setVisibility(View.GONE);
            }
        } else {
            premiumOrTrailLabel.setVisibility(View.GONE);
        }
    }

    // 16:9 banner height for the screen width minus the side margins
    private int getHeightOfBanner()
    {
        // The context must be an Activity or the cast throws. For example, a 720 px wide display
        // with a 12 px margin dimension gives 720 - 24 = 696, and 696 × 0.5625 = 391.5, which
        // becomes 391 after the int cast.
        Activity activity = (Activity) itemView.getContext();

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        float margins = 2 * itemView.getContext().getResources().getDimension(R.dimen.dynamic_margin_l_r);
        return (int) ((size.x - margins) * 0.5625);
    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions()
    {
        return dynamicOnClick;
    }

    @Override
    protected void onDynamicClick(int id, String actionOnClick, List<BaseAction> actionOnClickList)
    {
       // Any other action name is ignored. Every action in the list is performed in order, but
       // only those of the go-pro banner type receive the Toast listener.
       if (actionOnClick.equals("goProBanner"))
        {
            for (BaseAction baseAction : actionOnClickList)
            {

                if (baseAction instanceof OpenGoProBigVideoBannerAction)
                {
                    ((OpenGoProBigVideoBannerAction) baseAction).addActionListener(openActionListener);
                }
                baseAction.performAction(view.getContext());
            }
       }
    }
}
