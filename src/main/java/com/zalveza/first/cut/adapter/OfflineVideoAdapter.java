/*
 * Binds downloaded videos from a list of OfflineVideoModel to RecyclerView rows, and draws each
 * poster from a file on the device rather than from the network. onCreateViewHolder inflates the
 * same row layout for every view type. OfflineViewHolder looks up the row's child views once, so
 * onBindViewHolder can fill them for each position. Every clickable part of a row shares the one
 * listener passed in, and each part is tagged with its adapter position so the listener can tell
 * which item was touched.
 */
package com.zalveza.first.cut.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.cache.plus.ImageLoader;
import com.erfinderinc.networklib.ImageRequestManager;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.model.OfflineVideoModel;
import com.zalveza.first.cut.utils.Utility;

import java.io.File;
import java.util.ArrayList;

public class OfflineVideoAdapter extends RecyclerView.Adapter<OfflineVideoAdapter.OfflineViewHolder> {
    private ImageRequestManager mImageRequestManager;
    private ArrayList<OfflineVideoModel> offlineVideoModelArrayList;
    private Context context;
    private View.OnClickListener listener;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private ImageLoader imageLoader;

    /**
     * The caller's list is stored by reference, so later changes to it show up once the adapter is
     * notified. The listener receives clicks from the row, its clickable layout and its overflow
     * icon.
     */
    public OfflineVideoAdapter(ArrayList<OfflineVideoModel> offlineVideoModelArrayList, Context context, View.OnClickListener listener) {
        this.offlineVideoModelArrayList = offlineVideoModelArrayList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public OfflineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets the RecyclerView's layout params, while
        // attachToRoot is false so that RecyclerView decides when to attach the row.
        View v  = LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_list_row, parent, false);
        OfflineViewHolder vhItem = new OfflineViewHolder(v);
        return vhItem;
    }

    @Override
    public void onBindViewHolder(OfflineViewHolder holder, final int position) {
        // The tag is the position at bind time, and the listener reads it back to find the item.
        // It is set on every bind because a recycled row still carries the tag of its previous
        // item.
        holder.itemView.findViewById(R.id.ll_row_doc_video).setOnClickListener(listener);
        holder.itemView.findViewById(R.id.ll_row_doc_video).setTag(position);
        // Title and director are joined as, for example, "Title| By Name". Java string
        // concatenation turns a null director name into the text "null".
        holder.titleText.setText(offlineVideoModelArrayList.get(position).getContentTitle() + "| By " + offlineVideoModelArrayList.get(position).getContentDirectorName());
        holder.durationText.setText(offlineVideoModelArrayList.get(position).getContentDuration());
        // A production house that is null or empty hides the label with GONE, so the row gives up
        // its space. Otherwise the label is made visible again, because a recycled row may have
        // been hidden earlier.
        if(offlineVideoModelArrayList != null
                && !TextUtils.isEmpty(offlineVideoModelArrayList.get(position).getProductionHouse())){
            holder.productionHouseText.setVisibility(View.VISIBLE);
            holder.productionHouseText.setText(offlineVideoModelArrayList.get(position).getProductionHouse());
        }else {
            holder.productionHouseText.setVisibility(View.GONE);
        }
        // The stored publish date goes through Utility.getPublishedDateInDaysAgo before display,
        // unlike the raw date that RelatedVideoAdapter shows.
        holder.publishedDateText.setText(Utility.getPublishedDateInDaysAgo(offlineVideoModelArrayList.get(position).getContentPublishedDate()));
        holder.viewsText.setText(offlineVideoModelArrayList.get(position).getContentView());

        offlineVideoModelArrayList.get(position).getLocalContentPoster();
        // The poster value is used as a local file path; creating the File does not touch the
        // disk, and the existence check comes next.
        File imgFile = new File(offlineVideoModelArrayList.get(position).getLocalContentPoster());

        // show the locally stored poster, or the launcher icon when it is missing
        if(imgFile.exists()){
            try {
                // BitmapFactory.decodeFile returns null when the file cannot be decoded, and
                // setting a null bitmap clears the thumbnail.
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                holder.thumbnail.setImageBitmap(myBitmap);
            } catch (Exception e) {
            }
        }else{
            // Setting the fallback icon also replaces any bitmap left over from the row's previous
            // item.
            holder.thumbnail.setImageResource(R.mipmap.ic_app_launcher_icon);
        }

        holder.overflowIcon.setOnClickListener(listener);
        holder.overflowIcon.setTag(position);

        holder.rowView.setOnClickListener(listener);
        holder.rowView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The count is the list size with no header or extra rows, so each position is also the
        // list index.
        return offlineVideoModelArrayList.size();
    }

    /**
     * Caches the row's child views so that binding skips repeated findViewById lookups; rowView is
     * the inflated row itself.
     */
    class OfflineViewHolder extends RecyclerView.ViewHolder {


        protected TextView durationText;
        protected TextView viewsText;
        protected TextView titleText;
        protected TextView publishedDateText;
        protected ImageView thumbnail;
        protected TextView productionHouseText;
        protected ImageView overflowIcon;
        protected View rowView;


        public OfflineViewHolder(View itemView) {
            super(itemView);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration_documentary_video);
            viewsText = (TextView) itemView.findViewById(R.id.tv_views_video);
            titleText =  (TextView) itemView.findViewById(R.id.tv_title_documentary_video);
            publishedDateText =  (TextView) itemView.findViewById(R.id.tv_published_date);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_documentary_video_image);
            productionHouseText =  (TextView) itemView.findViewById(R.id.tv_production_house_cat);
            overflowIcon =  (ImageView) itemView.findViewById(R.id.iv_overflowImageView_cat);
            rowView = itemView;
        }
    }
}
