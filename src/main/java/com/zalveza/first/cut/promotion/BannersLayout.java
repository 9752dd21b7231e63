/*
 * A vertical LinearLayout that fetches cross-promotion banners from the promo host and shows one
 * tappable network image per banner. The ad count and publisher id come either from XML
 * attributes, in which case the request fires during construction, or from the setters followed by
 * an explicit requestBannersRest call. The JSON reply is parsed with Gson into the banners array,
 * and setBannerViews turns that array into child views. Nothing is requested in the layout editor
 * preview.
 */
package com.zalveza.first.cut.promotion;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.error.VolleyError;
import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.erfinderinc.networklib.NetworkManager;
import com.google.gson.Gson;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.utils.Utility;

import org.json.JSONObject;

public class BannersLayout extends LinearLayout implements Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * Formatted with adCount and then pubId, and appended to the PROMO_HOST string resource; for
     * example, 3 and 7 give "/crosspromotion/getOffer.php?adCount=3&pubId=7".
     */
    private static final String BANNER_URL = "/crosspromotion/getOffer.php?adCount=%s&pubId=%s";
    private static final int ID_BANNER_REQUEST = 11;
    public static final int DEF_VERTICAL_SPACING_DP = 10;
    public static final int DEF_BANNER_HEIGHT_DP = 65;

    /**
     * -1 marks an unset value, and requestBannersRest refuses to run until both adCount and pubId
     * are zero or more.
     */
    private int adCount = -1;
    private int pubId = -1;
    private Banner[] banners;
    private final Context context;
    private final AttributeSet attrs;

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getPubId() {
        return pubId;
    }

    public void setPubId(int pubId) {
        this.pubId = pubId;
    }

    public BannersLayout(Context context) {
        super(context);
        this.context = context;
        this.attrs = null;
        init();
    }

    public BannersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        init();
    }

    public BannersLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BannersLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        this.attrs = attrs;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        if(isInEditMode()){
            return;
        }
        if(attrs != null){
            // Indexes 0 and 1 of the styleable are read as adCount and pubId and default to -1, so
            // a layout that omits them makes no request.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannersLayout);
            //Reading the values of the attributes
            adCount = a.getInteger(0, -1);
            pubId = a.getInteger(1, -1);
            a.recycle();
            requestBannersRest();
        }
    }

    public void requestBannersRest() {
        if(isInEditMode()){
            return;
        }
        if(adCount < 0 || pubId < 0){
            return;
        }
        String bannerApi = context.getString(R.string.PROMO_HOST) + String.format(BANNER_URL, adCount, pubId);
        // The request goes out as a GET with this view as both the success and the error listener,
        // tagged with ID_BANNER_REQUEST.
        NetworkManager.newInstance(context).jsonRequest(ID_BANNER_REQUEST, bannerApi, false, this, this, null, Request.Method.GET, null);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(error != null){
            error.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response, Request request) {
        // The reply must carry a "success" key set to true and a "data" object holding a "banners"
        // array; any other shape leaves the current views untouched, and parse errors are only
        // printed.
        if(!response.has("success")){
            return;
        }
        if(!response.has("data")){
            return;
        }
        try {
            if(response.getBoolean("success")){
                JSONObject jsonObject = response.getJSONObject("data");
                if(jsonObject.has("banners")){
                    String jsonArray = jsonObject.getJSONArray("banners").toString();
                    banners = new Gson().fromJson(jsonArray, Banner[].class);
                    setBannerViews();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setBannerViews(){
        // An empty or missing banner list keeps whatever children were shown before; only a
        // non-empty list clears and rebuilds them.
        if(banners != null && banners.length > 0){
            removeAllViews();
            Context context = getContext();
            ImageLoader imageLoader = ImageRequestManager.getInstance(context).getImageLoader();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for(int i = 0; i < banners.length; i++){
                Banner banner = banners[i];
                NetworkImageViewPlus bannerView = new NetworkImageViewPlus(context);
                bannerView.setOnClickListener(new BannerClickListener(context, banner));
                bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
                bannerView.setImageUrl(banner.getImageUrl(), imageLoader);
                // Each banner is full width and 65 dp tall, stretched to fit, and every banner
                // after the first gets a 10 dp top margin, so three banners take 3×65 + 2×10 = 215
                // dp.
                LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, Utility.dpToPx(DEF_BANNER_HEIGHT_DP, context));
                if(i != 0){
                    lp.topMargin = Utility.dpToPx(DEF_VERTICAL_SPACING_DP, context);
                }
                addView(bannerView, lp);
            }
            invalidate();
        }
    }

}
