/*
 * Shows a playlist's videos from CategoryContentModel entries as RecyclerView rows, with optional
 * native-ad slots mixed in. The addDivider value given at construction decides whether null
 * entries in the list are treated as ad slots. onCreateViewHolder inflates either the video row or
 * the ad layout. onBindViewHolder fills only video rows and loads their posters through the
 * ImageLoader of ImageRequestManager, fetching the manager on first use. Clickable parts share one
 * listener and carry their position as a tag.
 */
package com.zalveza.first.cut.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.model.CategoryContentModel;

import java.util.ArrayList;

public class ShowPlaylistDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ImageRequestManager mImageRequestManager;
    private ArrayList<CategoryContentModel> categoryContentModelArrayList;
    private Context context;
    private View.OnClickListener listener;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Type 2 marks a native-ad slot; getItemViewType here never returns TYPE_HEADER.
     */
    private static final int TYPE_BANNER_ELMELIA_BANNER = 2;
    /**
     * Zero means every position is a video item; any other value turns null entries into ad rows.
     */
    private int addDivider;
    private ImageLoader imageLoader;

    public ShowPlaylistDataAdapter(ArrayList<CategoryContentModel> categoryContentModelArrayList, Context context, View.OnClickListener listener, int addDivider) {
        this.categoryContentModelArrayList = categoryContentModelArrayList;
        this.context = context;
        this.listener = listener;
        this.addDivider = addDivider;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only TYPE_ITEM or TYPE_BANNER_ELMELIA_BANNER, so the exception
        // fires only for some other value.
        if (viewType == TYPE_ITEM) {
            //Inflating recycle view item layout
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_row, parent, false);
            return new OfflineViewHolder(itemView);
        } else if(viewType == TYPE_BANNER_ELMELIA_BANNER){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.admob_nativead_layout_medium, parent, false);
            // The ad holder only looks up the ad container; this adapter's bind step puts nothing
            // into it.
            return new VHNativeBannerAdMob(itemView);
        } else{
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // check what type of view our position is
        if (getItemViewType(position) == TYPE_ITEM) {
                holder.itemView.findViewById(R.id.ll_row_doc_video).setOnClickListener(listener);
                holder.itemView.findViewById(R.id.ll_row_doc_video).setTag(position);
                // A director of "NA" in any case, or an empty one, leaves the plain title;
                // otherwise the title becomes, for example, "Title| By Name". equalsIgnoreCase is
                // called on the director value, so a null director throws here.
                if(categoryContentModelArrayList.get(position).getContentDirectorName().equalsIgnoreCase("NA")
                        || categoryContentModelArrayList.get(position).getContentDirectorName().isEmpty()){
                    ((OfflineViewHolder) holder).titleText.setText(categoryContentModelArrayList.get(position).getContentTitle());
                }else{
                    ((OfflineViewHolder) holder).titleText.setText(categoryContentModelArrayList.get(position).getContentTitle() + "| By " + categoryContentModelArrayList.get(position).getContentDirectorName());
                }

                // The same "NA" or empty rule applies to duration, but it hides the whole duration
                // layout and not just the text, and it shows the layout again for recycled rows.
                if(categoryContentModelArrayList.get(position).getContentDuration().equalsIgnoreCase("NA")
                        || categoryContentModelArrayList.get(position).getContentDuration().isEmpty()){
                    ((OfflineViewHolder) holder).durationLayout.setVisibility(View.GONE);
                }else{
                    ((OfflineViewHolder) holder).durationLayout.setVisibility(View.VISIBLE);
                    ((OfflineViewHolder) holder).durationText.setText(categoryContentModelArrayList.get(position).getContentDuration());
                }

                // TextUtils.isEmpty treats null and empty alike, so both hide the production house
                // label.
                if(TextUtils.isEmpty(categoryContentModelArrayList.get(position).getProductionHouse())){
                    ((OfflineViewHolder) holder).productionHouseText.setVisibility(View.GONE);
                }else{
                    ((OfflineViewHolder) holder).productionHouseText.setVisibility(View.VISIBLE);
                    ((OfflineViewHolder) holder).productionHouseText.setText(categoryContentModelArrayList.get(position).getProductionHouse());
                }

                ((OfflineViewHolder) holder).publishedDateText.setText(categoryContentModelArrayList.get(position).getContentPublishedDate());
                ((OfflineViewHolder) holder).viewsText.setText(categoryContentModelArrayList.get(position).getContentView());
                // The manager instance is fetched once per adapter, and its loader is read again
                // on each bind.
                String url = categoryContentModelArrayList.get(position).getContentPoster();

                try {
                    if(mImageRequestManager == null) {
                        mImageRequestManager = ImageRequestManager.getInstance(context);
                    }
                    imageLoader = mImageRequestManager.getImageLoader();
                    // loading_image_cat stays on the thumbnail while the poster loads and again if
                    // the request fails.
                    imageLoader.get(url,
                            ImageLoader.getImageListener((((OfflineViewHolder) holder).thumbnail), R.drawable.loading_image_cat, R.drawable.loading_image_cat));
                    ((OfflineViewHolder) holder).thumbnail.setImageUrl(url, imageLoader);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((OfflineViewHolder) holder).overflowIcon.setOnClickListener(listener);
                ((OfflineViewHolder) holder).overflowIcon.setTag(position);

                ((OfflineViewHolder) holder).rowView.setOnClickListener(listener);
                ((OfflineViewHolder) holder).rowView.setTag(position);
        } else {
            getItemViewType(position);
        }
    }


    @Override
    public int getItemCount() {
        // The count includes the null ad slots, so each position indexes the list directly.
        return categoryContentModelArrayList.size();
    }



    @Override
    public int getItemViewType(int position) {
        // With addDivider 1 and a list of [video, null, video], positions 0 and 2 are items and
        // position 1 is an ad row.
        if(addDivider == 0){
            return TYPE_ITEM;
        }else {
            // a null entry marks the place of a native ad
            if(categoryContentModelArrayList.get(position) == null){
                return TYPE_BANNER_ELMELIA_BANNER;
            }
            return TYPE_ITEM;
        }
    }



    /**
     * Holds the FrameLayout where a native ad view can be placed.
     */
    class VHNativeBannerAdMob extends RecyclerView.ViewHolder {

        protected FrameLayout adContainer;

        public VHNativeBannerAdMob(View itemView) {
            super(itemView);
            adContainer = (FrameLayout) itemView.findViewById(R.id.ad_view);
        }
    }

    /**
     * durationLayout groups the duration views so they can be hidden together when there is no
     * duration.
     */
    class OfflineViewHolder extends RecyclerView.ViewHolder {


        protected TextView durationText;
        protected TextView viewsText;
        protected TextView titleText;
        protected TextView publishedDateText;
        protected NetworkImageViewPlus thumbnail;
        protected TextView productionHouseText;
        protected ImageView overflowIcon;
        protected View rowView;
        protected LinearLayout durationLayout;

        public OfflineViewHolder(View itemView) {
            super(itemView);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration_documentary_video);
            viewsText = (TextView) itemView.findViewById(R.id.tv_views_video);
            titleText =  (TextView) itemView.findViewById(R.id.tv_title_documentary_video);
            publishedDateText =  (TextView) itemView.findViewById(R.id.tv_published_date);
            thumbnail = (NetworkImageViewPlus) itemView.findViewById(R.id.iv_documentary_video_image);
            productionHouseText =  (TextView) itemView.findViewById(R.id.tv_production_house_cat);
            overflowIcon =  (ImageView) itemView.findViewById(R.id.iv_overflowImageView_cat);
            rowView = itemView;
            durationLayout = (LinearLayout) itemView.findViewById(R.id.ll_duration_view);
        }
    }
}
