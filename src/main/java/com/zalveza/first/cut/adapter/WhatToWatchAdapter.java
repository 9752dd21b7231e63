/*
 * Feeds a RecyclerView from one list of RecommendedOrPopularModel entries, where each list index
 * is also the adapter position. The list must therefore hold the header entries first and, when
 * dividers are on, null entries where ad banners go. getItemViewType picks the row type from
 * headerCount, addDivider and those nulls, and onCreateViewHolder inflates a layout for that type.
 * onBindViewHolder fills only video rows and header rows, so banner rows keep their layout as
 * inflated. Clicks on posters, overflow icons and headers all go to the one listener passed in,
 * with the adapter position stored as the view's tag.
 */
package com.zalveza.first.cut.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.model.RecommendedOrPopularModel;
import com.zalveza.first.cut.utils.SharedPreference.SharedPrefrence;

import java.util.ArrayList;

/**
 * Adapter for What to Watch screen
 */

public class WhatToWatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<RecommendedOrPopularModel> recommendedOrPopularModels;
    private Context context;
    private ImageRequestManager mImageRequestManager;
    private ImageLoader imageLoader;
    private View.OnClickListener listener;
    /**
     * Number of leading positions shown as header rows; zero or less means there are no headers.
     */
    private int headerCount;
    /**
     * Zero turns off banner detection, so every non-header position is a video row; any other
     * value makes null list entries into banner rows.
     */
    private int addDivider;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_BANNER_CROSS_PROMOTION = 2;
    private static final int TYPE_BANNER_ADMOB_NATIVE_AD = 3;


    public WhatToWatchAdapter(ArrayList<RecommendedOrPopularModel> recommendedOrPopularModels, Context context,
                              View.OnClickListener listener, int headerCount, int addDivider) {
        this.recommendedOrPopularModels = recommendedOrPopularModels;
        this.context = context;
        this.listener = listener;
        this.headerCount = headerCount;
        this.addDivider = addDivider;
    }

    @Override
    public int getItemCount() {
        // Header entries and null banner placeholders count as rows too, because each list
        // position is one row.
        return recommendedOrPopularModels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (getItemViewType(position) == TYPE_ITEM) {
            // The list is read at the raw adapter position, so an item row needs a non-null model
            // at exactly this index.
            RecommendedOrPopularModel item = recommendedOrPopularModels.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_row_title)).setText(item.getTITLE());
            ((NetworkImageViewPlus) holder.itemView.findViewById(R.id.iv_poster_recommend)).setImageUrl(item.getPOSTER(),
                    ImageRequestManager.getInstance(context).getImageLoader());
            // The poster and the overflow icon both carry the position as their tag, so the shared
            // listener can tell which row was tapped.
            for (int id : new int[]{R.id.iv_poster_recommend, R.id.iv_overflowImageView_recommended}) {
                holder.itemView.findViewById(id).setTag(position);
                holder.itemView.findViewById(id).setOnClickListener(listener);
            }
        } else if (getItemViewType(position) == TYPE_HEADER) {
            String url = recommendedOrPopularModels.get(position).getLogoUrl();
            try {
                // The manager is looked up once and then reused for later header binds.
                if (mImageRequestManager == null) {
                    mImageRequestManager = ImageRequestManager.getInstance(context);
                }
                imageLoader = mImageRequestManager.getImageLoader();
                // Registers a listener that shows the default category icon while loading and on
                // error; setImageUrl then binds the same URL through the same loader.
                imageLoader.get(url, ImageLoader.getImageListener(((VHHeader) holder).image, R.drawable.ic_default_cat_icon, R.drawable.ic_default_cat_icon));
                ((VHHeader) holder).image.setImageUrl(url, imageLoader);
            } catch (Exception e) {
                // A failure in the image setup is only logged, and the banner text and click
                // handling below still run.
                e.printStackTrace();
            }
            ((VHHeader) holder).bannerText.setText(Html.fromHtml(recommendedOrPopularModels.get(position).getBannerText()));
            // The whole header row is clickable and is tagged with its position, like the item
            // views.
            holder.itemView.findViewById(R.id.ll_header_home_row).setOnClickListener(listener);
            holder.itemView.findViewById(R.id.ll_header_home_row).setTag(position);
        } else if (getItemViewType(position) == TYPE_BANNER_CROSS_PROMOTION) {

        } else if (getItemViewType(position) == TYPE_BANNER_ADMOB_NATIVE_AD) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each view type gets its own layout; the cross-promotion banner reuses VHHeader as its
        // holder.
        if (viewType == TYPE_ITEM)
            return new VHItem(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_big_video, viewGroup, false));
        else if (viewType == TYPE_HEADER) {
            return new VHHeader(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_home_row, viewGroup, false));
        } else if (viewType == TYPE_BANNER_CROSS_PROMOTION) {
            return new VHHeader(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cross_promotion_banner_layout, viewGroup, false));
        } else if (viewType == TYPE_BANNER_ADMOB_NATIVE_AD) {
            return new VHNativeBannerAdMob(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.admob_nativead_layout_large, viewGroup, false));
        }
        // Reached only when viewType matches none of the four type constants.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }


    class VHItem extends RecyclerView.ViewHolder {

        public VHItem(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the header's icon and banner text views once, so each bind can use them without
     * searching the view tree again.
     */
    class VHHeader extends RecyclerView.ViewHolder {
        protected NetworkImageViewPlus image;
        protected TextView bannerText;

        public VHHeader(View v) {
            super(v);
            image = (NetworkImageViewPlus) v.findViewById(R.id.iv_home_icon_banner);
            bannerText = (TextView) v.findViewById(R.id.tv_home_bannertext);
        }
    }

    class VHNativeBannerAdMob extends RecyclerView.ViewHolder {
        protected FrameLayout adContainer;

        public VHNativeBannerAdMob(View v) {
            super(v);
            // Keeps the frame that an ad view can be placed into.
            adContainer = (FrameLayout) v.findViewById(R.id.ad_view);


        }
    }

    class VHBannerCrossPromotion extends RecyclerView.ViewHolder {

        public VHBannerCrossPromotion(View v) {
            super(v);
        }
    }

    @Override
    public int getItemViewType(final int position) {

        // For example, with headerCount 2 and addDivider 0, positions 0 and 1 are headers and 2
        // onward are items, whatever the list holds.
        if (addDivider == 0) {
            if (position < headerCount && headerCount > 0) {
                return TYPE_HEADER;
            } else {
                return TYPE_ITEM;

            }
        } else {
            if (headerCount > 0 && position < headerCount) {
                return TYPE_HEADER;
            }
            RecommendedOrPopularModel model = recommendedOrPopularModels.get(position);
            if (model == null) {
                // A null entry becomes a cross-promotion banner while the stored flag is set, and
                // a native ad banner otherwise.
                if (SharedPrefrence.getIsCrossPromotionVisible()) {
                    return TYPE_BANNER_CROSS_PROMOTION;
                }
                return TYPE_BANNER_ADMOB_NATIVE_AD;
            } else {
                return TYPE_ITEM;
            }


        }

    }

    /**
     * Maps an adapter position to a content index by removing one slot for each full addDivider
     * block; for example, addDivider 5 and position 12 give adCount 2 and a result of 10.
     */
    private int getActualPosition(int position) {

        if (addDivider == 0) {
            return position;
        } else {
            int adCount = position / addDivider;

            return position - adCount;
        }

    }


}
