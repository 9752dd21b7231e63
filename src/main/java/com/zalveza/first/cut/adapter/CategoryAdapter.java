/*
 * Renders one category page in a RecyclerView: a header row at position 0 with the category's
 * banner, logo, name and view count, followed by video rows, plus ad rows where the list holds
 * null when addDivider is non-zero. All rows come from one list of CategoryContentModel whose
 * first element carries the header data, so the row count is simply the list size. getItemViewType
 * picks the row kind, onCreateViewHolder inflates the matching layout and onBindViewHolder fills
 * it. Taps on video rows go to the caller's listener, which reads the row position from the view
 * tag.
 */
package com.zalveza.first.cut.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.model.CategoryContentModel;
import com.zalveza.first.cut.model.CategoryHeaderModel;

import java.util.ArrayList;
import java.util.Date;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CategoryContentModel> categoryContentModelArrayList;
    private ArrayList<CategoryHeaderModel> categoryHeaderModelArrayList;
    private View.OnClickListener listener;
    /**
     * Zero means the list has no ad slots; any other value makes null entries after position 0
     * render as ad rows.
     */
    private int addDivider;
    private Context context;
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_BANNER_ELMELIA_BANNER = 2;

    /**
     * Fetched lazily on the first header bind and reused for later binds.
     */
    private ImageRequestManager mImageRequestManager;
    private ImageLoader imageLoader;

    public CategoryAdapter(ArrayList<CategoryContentModel> categoryContentModelArrayList, Context context,
                           View.OnClickListener listener, int addDivider) {
        this.categoryContentModelArrayList = categoryContentModelArrayList;
        this.context = context;
        this.listener = listener;
        this.addDivider = addDivider;
    }

    class VHHeader extends RecyclerView.ViewHolder {

        protected NetworkImageViewPlus bannerImage,logoImage;
        protected TextView titleText,viewsText;

        public VHHeader(View itemView) {
            super(itemView);

            bannerImage = (NetworkImageViewPlus) itemView.findViewById(R.id.iv_category_banner);
            logoImage = (NetworkImageViewPlus) itemView.findViewById(R.id.iv_category_logo);
            titleText = (TextView) itemView.findViewById(R.id.tv_category_title);
            viewsText = (TextView) itemView.findViewById(R.id.tv_category_views);
        }
    }

    class VHItem extends RecyclerView.ViewHolder {

        public VHItem(View itemView) {
            super(itemView);
        }
    }

    class VHNativeBannerAdMob extends RecyclerView.ViewHolder {

        protected FrameLayout adView;

        public VHNativeBannerAdMob(View itemView) {
            super(itemView);

            adView = (FrameLayout) itemView.findViewById(R.id.ad_view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            //Inflating recycle view item layout
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_small_video_layout, parent, false);
            return new VHItem(itemView);

        } else if (viewType == TYPE_HEADER) {
            //Inflating recycle view header layout
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_row_list_header, parent, false);
            return new VHHeader(itemView);
        } else if (viewType == TYPE_BANNER_ELMELIA_BANNER){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.admob_nativead_layout_medium, parent, false);
            return new VHNativeBannerAdMob(itemView);
        }
        // An unknown view type ends in a RuntimeException instead of returning a holder.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The row kind is worked out again for each bind. Header rows show the category name and
        // count upper-cased, with the count followed by a space and the views string. Ad rows are
        // left exactly as inflated.
        if (getItemViewType(position) == TYPE_ITEM) {
            // Row views are looked up by id on each bind because VHItem keeps no references to
            // them.
            CategoryContentModel item = categoryContentModelArrayList.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_row_title)).setText(item.getContentTitle());
            ((NetworkImageViewPlus) holder.itemView.findViewById(R.id.iv_row_poster)).setImageUrl(item.getContentPoster(),
                    ImageRequestManager.getInstance(context).getImageLoader());
            // The row body and the overflow icon both carry the adapter position as their tag, so
            // the shared listener can tell which row and which control was tapped.
            for (int id : new int[]{R.id.ll_row_doc_video, R.id.iv_overflowImageView_cat}) {
                holder.itemView.findViewById(id).setTag(position);
                holder.itemView.findViewById(id).setOnClickListener(listener);
            }
            Log.d("timestamp","Randering stop: "+ new Date().toString());

        }else if (getItemViewType(position) == TYPE_HEADER){
            ((VHHeader)holder).titleText.setText(categoryContentModelArrayList.get(position).
                    getCategory_name().toUpperCase());
            ((VHHeader)holder).viewsText.setText(categoryContentModelArrayList.get(position).
                    getCatCount().toUpperCase()+" "+ context.getString(R.string.views));

            // The banner is requested with a listener that shows the loading drawable both while
            // loading and on error, then is also bound with setImageUrl; any exception is printed
            // and the logo below still binds.
            String imageUrl = categoryContentModelArrayList.get(position).getCategoryBanner();
            try {
                if (mImageRequestManager == null) {
                    mImageRequestManager = ImageRequestManager.getInstance(context);
                }

                imageLoader = mImageRequestManager.getImageLoader();
                imageLoader.get(imageUrl,
                        ImageLoader.getImageListener(((VHHeader) holder).bannerImage,
                                R.drawable.loading_image_cat, R.drawable.loading_image_cat));
                ((VHHeader) holder).bannerImage.setImageUrl(imageUrl,
                        imageLoader);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Logo loading mirrors the banner but falls back to the default category icon.
            String logoUrl = categoryContentModelArrayList.get(position).getCatPageIcon();
            try {
                if (mImageRequestManager == null)
                    mImageRequestManager = ImageRequestManager.getInstance(context);

                imageLoader = mImageRequestManager.getImageLoader();
                imageLoader.get(logoUrl,
                        ImageLoader.getImageListener(((VHHeader) holder).logoImage,
                                R.drawable.ic_default_cat_icon, R.drawable.ic_default_cat_icon));
                ((VHHeader) holder).logoImage.setImageUrl(logoUrl, imageLoader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(getItemViewType(position) == TYPE_BANNER_ELMELIA_BANNER){
        }
    }

    @Override
    public int getItemCount() {
        return categoryContentModelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With addDivider 0, position 0 is the header and every other position an item. Otherwise
        // a null entry past position 0 becomes an ad row, so the list [header, video, null, video]
        // gives header, item, ad, item.
        if (addDivider == 0) {
            return position == 0 ? TYPE_HEADER : TYPE_ITEM;
        }

        if (position == 0) {
            return TYPE_HEADER;
        } else if (categoryContentModelArrayList.get(position) == null) {
            return TYPE_BANNER_ELMELIA_BANNER;
        }
        return TYPE_ITEM;
    }
}
