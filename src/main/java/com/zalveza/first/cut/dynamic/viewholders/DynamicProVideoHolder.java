/*
 * Binds a large video card. It shows the title, subtitles, banner and category icon, plus price,
 * currency, ratings and purchase date read from the widget's params map. The constructor sets the
 * banner and its container to a 16:9 height based on screen width minus side margins, computed by
 * getHeightOfBanner. It also passes the container id to setDefaultActionListener. doBinding writes
 * only values that are non-null, so missing values keep whatever a previous bind showed.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.utils.Utility;

import java.util.List;

/**
 * This is a big card view to show movie details
 */
public class DynamicProVideoHolder extends BaseDynamicViewHolder {

    private TextView title;
    private TextView subTitle1;
    private TextView categoryTv;
    private TextView priceTv;
    private TextView priceCurrencyTv;
    private final TextView purchaseDateText;
    private TextView imdbRatingTV;
    private TextView userRatingTV;
    private Context context;
    private NetworkImageViewPlus videoBanner;
    private NetworkImageViewPlus categoryIcon;
    private ImageRequestManager imageRequestManager;
    private FrameLayout bigVideoContainer;

    public DynamicProVideoHolder(View v, ImageRequestManager imageRequestManager) {
        super(v);
        context = v.getContext();
        this.imageRequestManager = imageRequestManager;
        title = (TextView) v.findViewById(R.id.title);
        purchaseDateText = (TextView) v.findViewById(R.id.purchase_date_text);
        subTitle1 = (TextView) v.findViewById(R.id.tv_sub_title_1);
        categoryTv =(TextView) v.findViewById(R.id.movie_category);
        priceTv = (TextView) v.findViewById(R.id.price_text);
        priceCurrencyTv = (TextView) v.findViewById(R.id.price_currency_icon);
        imdbRatingTV=(TextView) v.findViewById(R.id.idmb_text_rating);
        userRatingTV=(TextView) v.findViewById(R.id.user_rating_text);
        categoryIcon=(NetworkImageViewPlus) v.findViewById(R.id.cat_icon);
        videoBanner =(NetworkImageViewPlus) v.findViewById(R.id.iv_video_banner);
        bigVideoContainer=(FrameLayout) v.findViewById(R.id.big_video_container);
        // The height is computed once per holder from the screen width at construction, not at
        // bind time.
        videoBanner.setMinimumHeight(getHeightOfBanner());
        bigVideoContainer.getLayoutParams().height=getHeightOfBanner();
        setDefaultActionListener(R.id.big_video_container);
    }

    @Override
    public void doBinding(DynamicWidget data) {
        // A null widget leaves every view unchanged.
        if (data==null) return;
        if (title!=null&&data.getTitle()!=null){
            title.setText(Utility.fromHtml(data.getTitle()));
        }
        if (subTitle1!=null&&data.getSubTitle1()!=null){
            subTitle1.setText(Utility.fromHtml(data.getSubTitle1()));
        }
        if (categoryTv!=null&&data.getSubTitle2()!=null) {
            categoryTv.setText(Utility.fromHtml(data.getSubTitle2()));
        }
        // loading_image_home is shown while the URL loads and again if loading fails.
        if (videoBanner!=null&&data.getVideoBanner()!=null){
            videoBanner.setDefaultImageResId(R.drawable.loading_image_home);
            videoBanner.setImageUrl(data.getVideoBanner(),imageRequestManager.getImageLoader());
            videoBanner.setErrorImageResId(R.drawable.loading_image_home);
        }
        if (categoryIcon!=null&&data.getCategoryIconUrl()!=null){
            categoryIcon.setImageUrl(data.getCategoryIconUrl(),imageRequestManager.getImageLoader());
        }
        // Each params key is optional and checked on its own.
        if (data.getParams()!=null){
            if (data.getParams().get("price")!=null){
                // price must be stored as an Integer. It is turned into text by string
                // concatenation before HTML parsing, so 149 becomes "149".
                priceTv.setText(Utility.fromHtml(""+(Integer)data.getParams().get("price")));
            }
            if (data.getParams().get("user_rating")!=null){
                userRatingTV.setText(Utility.fromHtml((String)data.getParams().get("user_rating")));
            }
            if (data.getParams().get("imdb_rating")!=null){
                imdbRatingTV.setText(Utility.fromHtml((String)data.getParams().get("imdb_rating")));
            }
            if (data.getParams().get("currencyCode")!=null) {
                priceCurrencyTv.setText(Utility.fromHtml((String)data.getParams().get("currencyCode")));
            }
            if (purchaseDateText != null && data.getParams().get("purchaseDate") != null){
                // The purchase date is set as plain text, without HTML parsing.
                purchaseDateText.setText((String) data.getParams().get("purchaseDate"));
            }
        }
    }

    private int getHeightOfBanner() {
        // The item view must carry an Activity context, since it is cast here to reach the window
        // manager.
        Activity activity = (Activity)itemView.getContext();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        // The height is 9/16 of the width left after both side margins. With a 1080 px screen and
        // a 16 px margin per side: (1080 - 32) * 0.5625 = 589.5, truncated to 589.
        int heightOfScreen = (int)(0.5625*(((float) screenWidth)-itemView.getContext().getResources().getDimension(R.dimen.dynamic_margin_l_r)*2));
        return heightOfScreen;
    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return null;
    }

    @Override
    protected void onDynamicClick(int actionType, String actionKey, List<BaseAction> actions) {

    }
}
