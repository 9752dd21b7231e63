/*
 * Binds a leaderboard row that shows a round profile image plus title, subtitle and ranking texts.
 * Each text is hidden when its field is empty. doBinding records the banner URL in boundBannerUrl
 * before calling load. When the image request answers, the callback checks that URL so a recycled
 * row never shows a picture meant for another widget. A tap on the content card runs the
 * leaderBoardClickAction actions, and a toast listener reports their results.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.error.VolleyError;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.OpenLeaderBoardAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.dynamic.views.CircleImageView;

import java.util.List;

public class DynamicLeaderBoardViewHolder extends BaseDynamicViewHolder {


    /**
     * The item view, kept to get a Context while binding.
     */
    View rootView;


    TextView titleView,subTitleView,rankingView;

    CircleImageView profileImage;

    /**
     * URL of the widget most recently bound. Image callbacks compare against it to drop late
     * responses.
     */
    private String boundBannerUrl;




    public DynamicLeaderBoardViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;

        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        subTitleView = (TextView) itemView.findViewById(R.id.tv_sub_title);
        rankingView = (TextView) itemView.findViewById(R.id.tv_ranking);

        profileImage = (CircleImageView) itemView.findViewById(R.id.iv_profile);
        // The content card is only styled here. It is also the view mapped to the click action
        // below.
        CardView cardView = (CardView) itemView.findViewById(R.id.cv_container_content);
        cardView.setPreventCornerOverlap(true);

    }


    @Override
    protected void doBinding(DynamicWidget widget) {

        Context context = rootView.getContext();
        // This is set before load runs, so any callback that fires afterward, even at once, sees
        // the current URL.
        boundBannerUrl = widget.getBannerUrl();


        // A missing banner URL hides the image and starts no request.
        if(profileImage != null && !TextUtils.isEmpty(widget.getBannerUrl())) {

            load(context, widget);
            profileImage.setVisibility(View.VISIBLE);

        } else {
            profileImage.setVisibility(View.GONE);
        }

        if(titleView != null && !TextUtils.isEmpty(widget.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(Html.fromHtml(widget.getTitle()));
        } else {
            titleView.setVisibility(View.GONE);
        }

        if(subTitleView != null && !TextUtils.isEmpty(widget.getSubTitle1())) {

            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(Html.fromHtml(widget.getSubTitle1()));
        } else {
            subTitleView.setVisibility(View.GONE);
        }

        if(rankingView != null && !TextUtils.isEmpty(widget.getSubTitle2())) {
            rankingView.setVisibility(View.VISIBLE);
            rankingView.setText(Html.fromHtml(widget.getSubTitle2()));
        } else {
            rankingView.setVisibility(View.GONE);
        }

       }

    /**
     * Clears the current image, then asks the shared ImageLoader for the banner at 100x100. The
     * listener sets the bitmap only when the response still matches the bound URL.
     */
    public void load(final Context context, DynamicWidget widget)
    {
        ImageRequestManager imageRequestManager = ImageRequestManager.getInstance(context);
        final ImageLoader imageLoader = imageRequestManager.getImageLoader();
        final String bannerUrl = widget.getBannerUrl();
        // Clearing first means a recycled row shows no old picture while the new one loads.
        profileImage.setImageDrawable(null);

        imageLoader.get(bannerUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {

                // Example: the row binds URL A, then is rebound to URL B before A arrives. When
                // A's response comes back, A does not equal boundBannerUrl (B), so it is ignored.
                if(!bannerUrl.equals(boundBannerUrl)) {
                    return;
                }



                // The size 100x100 matches the request below. A response whose image is not yet
                // cached at that size is skipped, so only a loaded bitmap is applied.
                if(!imageLoader.isCached(bannerUrl,100,100)) {
                    return;
                }
                 profileImage.setImageBitmap(imageContainer.getBitmap().getBitmap());

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On error nothing is shown. The image stays cleared, as load left it.
                volleyError.toString();
            }
        },100, 100);


    }

    /**
     * Fixed click map: only the content card is clickable, and it maps to leaderBoardClickAction.
     */
    private static final SparseArray<String> dynamicOnClick;
    static {
        dynamicOnClick = new SparseArray<>();
        dynamicOnClick.put(R.id.cv_container_content,"leaderBoardClickAction");

    }

    @Override
    protected void onDynamicClick(int resourceId, String actionName, List<BaseAction> actions) {

        // The toast listener is attached only to OpenLeaderBoardAction entries. Every action in
        // the list is still performed.
        if (actionName.equals("leaderBoardClickAction")) {
            for (BaseAction action : actions) {
                if (action instanceof OpenLeaderBoardAction)
                    ((OpenLeaderBoardAction) action).addActionListener(openActionListener);
                action.performAction(view.getContext());
            }
        }



    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return dynamicOnClick;
    }

    /**
     * onStart is a no-op. The other three callbacks show their message as a long toast.
     */
    private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onActionCompleted(String s) {

            Toast.makeText(view.getContext(),s , Toast.LENGTH_LONG).show();

        }

        @Override
        public void onActionFailed(String s) {
            Toast.makeText(view.getContext(),s , Toast.LENGTH_LONG).show();

        }

        @Override
        public void onActionProgress(String s) {
            Toast.makeText(view.getContext(),s , Toast.LENGTH_LONG).show();

        }
    };
}
