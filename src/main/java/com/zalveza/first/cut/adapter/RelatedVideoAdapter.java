/*
 * Lists videos related to a category as RecyclerView rows, optionally topped by a header that
 * shows the category name and logo. getItemViewType chooses header or item for each position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills either a VHItem or a
 * VHHeader. Posters and the logo load over the network through the ImageLoader of
 * ImageRequestManager, and the manager is fetched on the first bind that needs it. Every clickable
 * part of an item reports to one listener and carries its position as a tag.
 */
package com.zalveza.first.cut.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.ui.NetworkImageViewPlus;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.model.SubCategoryContentModel;

import java.util.ArrayList;

public class RelatedVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ImageRequestManager mImageRequestManager;
    private ArrayList<SubCategoryContentModel> subCategoryContentModelArrayList;
    private Context context;
    private View.OnClickListener listener;

    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the View under inflation and population is Header or Item
    private static final int TYPE_ITEM = 1;
    private ImageLoader imageLoader;

    /**
     * logoUrl and categoryName are set only in the constructor, and they alone decide whether the
     * header row appears and what it shows.
     */
    private String logoUrl;
    private String categoryName;

    public RelatedVideoAdapter(ArrayList<SubCategoryContentModel> subCategoryContentModelArrayList, Context context, View.OnClickListener listener, String logoUrl, String categoryName) {
        this.subCategoryContentModelArrayList = subCategoryContentModelArrayList;
        this.context = context;
        this.listener = listener;
        this.logoUrl = logoUrl;
        this.categoryName = categoryName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only TYPE_HEADER or TYPE_ITEM, so the exception branch is
        // reached only if some other type value arrives.
        if (viewType == TYPE_ITEM) {
            //Inflating recycle view item layout
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_row, parent, false);
            return new VHItem(itemView);
        } else if (viewType == TYPE_HEADER) {
            //Inflating header view
            View itemHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_video_header, parent, false);
            return new VHHeader(itemHeader);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // check what type of view our position is
        if (holder instanceof VHItem) {

            holder.itemView.findViewById(R.id.ll_row_doc_video).setOnClickListener(listener);
            holder.itemView.findViewById(R.id.ll_row_doc_video).setTag(position);
            VHItem vhItem = (VHItem)holder;
            // Position is used directly as the list index, with no offset for the header row.
            vhItem.titleText.setText(subCategoryContentModelArrayList.get(position).getContentTitle() + "| By " + subCategoryContentModelArrayList.get(position).getContentDirectorName());
            vhItem.durationText.setText(subCategoryContentModelArrayList.get(position).getContentDuration());

            // A null or empty production house hides the label. Otherwise the label is made
            // visible again, which restores it on recycled rows.
            if(TextUtils.isEmpty(subCategoryContentModelArrayList.get(position).getProductionHouse())){
                vhItem.productionHouseText.setVisibility(View.GONE);
            }else{
                vhItem.productionHouseText.setVisibility(View.VISIBLE);
                vhItem.productionHouseText.setText(subCategoryContentModelArrayList.get(position).getProductionHouse());
            }

            // The publish date is shown exactly as stored, with no formatting.
            vhItem.publishedDateText.setText(subCategoryContentModelArrayList.get(position).getContentPublishedDate());
            vhItem.viewsText.setText(subCategoryContentModelArrayList.get(position).getContentView());
            String url = subCategoryContentModelArrayList.get(position).getContentPoster();

            try {
                // The manager instance is fetched once per adapter and then reused, while the
                // loader is read from it on every bind.
                if(mImageRequestManager == null) {
                    mImageRequestManager = ImageRequestManager.getInstance(context);
                }
                imageLoader = mImageRequestManager.getImageLoader();
                // ImageLoader.getImageListener puts loading_image_cat on the thumbnail while the
                // image loads and again if the request fails.
                imageLoader.get(url,
                        ImageLoader.getImageListener(((VHItem)holder).thumbnail, R.drawable.loading_image_cat, R.drawable.loading_image_cat));
                ((VHItem)holder).thumbnail.setImageUrl(url, imageLoader);
                ((VHItem)holder).thumbnail.setImageUrl(url, imageLoader);
            } catch (Exception e) {
                e.printStackTrace();
            }
            vhItem.overflowIcon.setOnClickListener(listener);
            vhItem.overflowIcon.setTag(position);

            vhItem.rowView.setOnClickListener(listener);
            vhItem.rowView.setTag(position);
        }
        else if (holder instanceof VHHeader) {
            // getItemViewType returns TYPE_HEADER only for a usable name, so this test repeats
            // that check. A name that is empty, null, or the text "null" or "NA" in any case hides
            // the container.
            if((TextUtils.isEmpty(categoryName) || categoryName.equalsIgnoreCase("null") || categoryName.equalsIgnoreCase("NA"))) {
                ((VHHeader)holder).headerContainer.setVisibility(View.GONE);
            }else {
                VHHeader vhHeader = (VHHeader)holder;
                vhHeader.headerContainer.setVisibility(View.VISIBLE);
                vhHeader.categoryNameText.setText(categoryName);
            }

            // The logo loads each time the header binds, and shows ic_default_cat_icon while
            // loading or on failure.
            String url = logoUrl;

            try {
                if(mImageRequestManager == null) {
                    mImageRequestManager = ImageRequestManager.getInstance(context);
                }
                imageLoader = mImageRequestManager.getImageLoader();
                imageLoader.get(url,
                        ImageLoader.getImageListener(((VHHeader)holder).logoImage, R.drawable.ic_default_cat_icon, R.drawable.ic_default_cat_icon));
                ((VHHeader)holder).logoImage.setImageUrl(url, imageLoader);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public int getItemCount() {
        // The count is the list size; a header does not add a row.
        return subCategoryContentModelArrayList.size();
    }



    @Override
    public int getItemViewType(int position) {
        // With categoryName "Drama", position 0 is TYPE_HEADER. With "NA", "null" or an empty
        // name, position 0 is an ordinary item.
        if (isPositionHeader(position) && !TextUtils.isEmpty(categoryName)  && !categoryName.equalsIgnoreCase("null") && !categoryName.equalsIgnoreCase("NA"))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    /**
     * A header can only appear at position 0.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * The thumbnail cast requires the image view in category_list_row to be a
     * NetworkImageViewPlus, because setImageUrl depends on it.
     */
    class VHItem extends RecyclerView.ViewHolder {


        protected TextView durationText;
        protected TextView viewsText;
        protected TextView titleText;
        protected TextView publishedDateText;
        protected NetworkImageViewPlus thumbnail;
        protected TextView productionHouseText;
        protected ImageView overflowIcon;
        protected View rowView;


        public VHItem(View itemView) {
            super(itemView);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration_documentary_video);
            viewsText = (TextView) itemView.findViewById(R.id.tv_views_video);
            titleText =  (TextView) itemView.findViewById(R.id.tv_title_documentary_video);
            publishedDateText =  (TextView) itemView.findViewById(R.id.tv_published_date);
            thumbnail = (NetworkImageViewPlus) itemView.findViewById(R.id.iv_documentary_video_image);
            productionHouseText =  (TextView) itemView.findViewById(R.id.tv_production_house_cat);
            overflowIcon =  (ImageView) itemView.findViewById(R.id.iv_overflowImageView_cat);
            rowView = itemView;
        }
    }

    /**
     * headerContainer is the layout that is hidden when there is no usable category name.
     */
    class VHHeader extends RecyclerView.ViewHolder {


        protected NetworkImageViewPlus logoImage;
        protected TextView categoryNameText;
        protected LinearLayout headerContainer;

        public VHHeader(View itemView) {
            super(itemView);
            logoImage = (NetworkImageViewPlus) itemView.findViewById(R.id.niv_category_logo);
            categoryNameText = (TextView) itemView.findViewById(R.id.tv_category_name_production_name);
            headerContainer = (LinearLayout) itemView.findViewById(R.id.ll_relatedVideo_view_header);
        }
    }
}
