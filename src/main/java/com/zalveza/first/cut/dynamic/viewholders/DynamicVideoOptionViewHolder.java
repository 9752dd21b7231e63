/*
 * Shows the like, dislike, share, offline and add-to-playlist controls for one video row and runs
 * their actions on tap. doBinding reads each control's state from the widget's action map: like
 * and dislike counts and flags, and the content id used to look up a download record.
 * onDynamicClick attaches the shared listener to the matching action type and performs every
 * action in the list. The listener then toggles the like and dislike state locally, keeps the two
 * mutually exclusive, and pushes the result to the adapter. The like and dislike counts and flags
 * live in holder fields, so each bind overwrites them and each completed action reads them.
 */
package com.zalveza.first.cut.dynamic.viewholders;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.actions.AddToPlaylistVideoAction;
import com.zalveza.first.cut.dynamic.actions.BaseAction;
import com.zalveza.first.cut.dynamic.actions.DislikeVideoAction;
import com.zalveza.first.cut.dynamic.actions.LikeVideoAction;
import com.zalveza.first.cut.dynamic.actions.OfflineVideoAction;
import com.zalveza.first.cut.dynamic.actions.ShareVideoAction;
import com.zalveza.first.cut.dynamic.models.DynamicOfflineVideoRecord;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.dynamic.models.Target;
import com.zalveza.first.cut.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class DynamicVideoOptionViewHolder extends BaseDynamicViewHolder {

    /**
     * Maps each clickable container id to the action key that doBinding and onDynamicClick look
     * for; getAvailableOnClickActions returns this same map for every holder instance.
     */
    private static final SparseArray<String> dynamicOnClick;

    static {
        dynamicOnClick = new SparseArray<>();
        dynamicOnClick.put(R.id.ll_like , "likeVideo");
        dynamicOnClick.put(R.id.ll_dislike , "dislikeVideo");
        dynamicOnClick.put(R.id.ll_share , "shareVideo");
        dynamicOnClick.put(R.id.ll_offline , "offlineVideo");
        dynamicOnClick.put(R.id.ll_add_to_playlist , "addToPlaylist");
    }

    private ImageView likeImage , disLikeImage ,shareImage , offlineVideoImage ,addToPlaylistImage ;
    private TextView likeCount , disLikeCount;
    /**
     * Working copies of the counts and flags, set from the bound widget and changed in place by
     * the listener on each completed like or dislike.
     */
    private int dislikeCountNumeric , likeCountNumeric;
    private boolean isLiked , isDisliked;
    private String contentId;
    private Drawable offlineDefaultDrawable;

    private Context context;

    public DynamicVideoOptionViewHolder(View view) {
        super(view);
        context = view.getContext();
        likeImage = (ImageView)view.findViewById(R.id.iv_video_like);
        likeCount = (TextView)view.findViewById(R.id.tv_like);
        disLikeImage = (ImageView)view.findViewById(R.id.iv_video_dislike);
        disLikeCount = (TextView)view.findViewById(R.id.tv_dislike_count);
        shareImage = (ImageView)view.findViewById(R.id.iv_video_share);
        offlineVideoImage = (ImageView)view.findViewById(R.id.iv_video_offline);
        // Keeps the layout's initial offline icon so doBinding can put it back on each bind;
        // updateDownloadStatus replaces it with the saved icon, and a recycled holder would
        // otherwise keep that icon for a video with no download.
        offlineDefaultDrawable = offlineVideoImage.getDrawable();
        addToPlaylistImage = (ImageView)view.findViewById(R.id.iv_video_add_to_playlist);
    }

    @Override
    protected void doBinding(DynamicWidget dynamicWidget) {
        // Clearing the id means a widget without an offlineVideo entry leaves no id behind from an
        // earlier bind, so updateDownloadStatus does nothing for it.
        contentId = null;
        offlineVideoImage.setImageDrawable(offlineDefaultDrawable);
        if(dynamicWidget.getActionOnClick() == null)
            return;
        HashMap<String, Target[]> actionOnClick = dynamicWidget.getActionOnClick();
        if(actionOnClick == null)
            return;
        if (actionOnClick.isEmpty())
            return;
        if(actionOnClick.containsKey("likeVideo")) {
            Target[] likeVideoTarget = actionOnClick.get("likeVideo");
            Target likeTarget = null;
            // The loop leaves the last target in the array; an empty array leaves null, so the
            // block below is skipped.
            for(Target target : likeVideoTarget){
                likeTarget = target;
            }
            if(likeTarget != null && likeTarget.getParams() != null) {
                // The casts need a String under "likeCount", an Integer under "like" and a Boolean
                // under "isLike"; a missing or differently typed value throws on unboxing or
                // casting.
                likeCount.setText(Utility.fromHtml((String) likeTarget.getParams().get("likeCount")));
                likeCountNumeric = (int) likeTarget.getParams().get("like");
                isLiked = (boolean) likeTarget.getParams().get("isLike");
                // Either branch rewrites the label as the numeric count plus " Likes", replacing
                // the text set from "likeCount"; only the icon depends on isLiked.
                if(isLiked){
                    likedView(likeCountNumeric);
                }else{
                    likeView(likeCountNumeric);
                }
            }

        }

        if(actionOnClick.containsKey("dislikeVideo")) {
            Target[] dislikeVideoTarget = actionOnClick.get("dislikeVideo");
            Target disLikeTarget = null;
            for(Target target : dislikeVideoTarget){
                disLikeTarget = target;
            }
            if(disLikeTarget != null && disLikeTarget.getParams() != null) {
                // Same pattern as the like block, with the keys "dislikeCount", "dislike" and
                // "isDislike".
                disLikeCount.setText(Utility.fromHtml((String) disLikeTarget.getParams().get("dislikeCount")));
                dislikeCountNumeric = (int) disLikeTarget.getParams().get("dislike");
                isDisliked = (boolean)disLikeTarget.getParams().get("isDislike");
                if(isDisliked){
                    disLikedView(dislikeCountNumeric);
                }else{
                    disLikeView(dislikeCountNumeric);
                }
            }

        }

        if(actionOnClick.containsKey("shareVideo")) {
            Target[] shareVideoTarget = actionOnClick.get("shareVideo");
        }
        if(actionOnClick.containsKey("offlineVideo")) {
            Target[] offlineVideoTraget = actionOnClick.get("offlineVideo");
            if(offlineVideoTraget != null && offlineVideoTraget.length > 0) {
                // Only the first offline target's content id is used for the download lookup.
                contentId = offlineVideoTraget[0].getContentId();
                updateDownloadStatus();
            }
        }
        if(actionOnClick.containsKey("addToPlaylist")) {
            Target[] addToPlaylistTarget = actionOnClick.get("addToPlaylist");
        }
    }

    private void updateDownloadStatus() {
        if(!TextUtils.isEmpty(contentId)) {
            // With no record for this id, the default icon restored in doBinding stays; with a
            // record, the saved icon is shown whatever status is read below.
            DynamicOfflineVideoRecord record = OfflineVideoAction.getDownloadRecord(contentId);
            if(record != null) {
                // Show the saved icon once a download record exists
                offlineVideoImage.setImageResource(R.drawable.saved_icon);
                int status = OfflineVideoAction.getDownloadStatus(context, record.getDownloadId());
                switch (status ) {
                    case DownloadManager.STATUS_RUNNING: {
                    }
                    break;

                    case DownloadManager.STATUS_PENDING: {

                    }
                    case DownloadManager.STATUS_PAUSED: {

                    }
                    case DownloadManager.STATUS_SUCCESSFUL: {

                    }
                    case DownloadManager.STATUS_FAILED: {

                    }
                }
            }
        }
    }

    /**
     * Unselected dislike state: plain icon and a label built from the count, e.g. 3 gives "3
     * Dislikes".
     */
    private void disLikeView(int disLikeCountNumeric){
        disLikeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.dislike_icon));
        disLikeCount.setText(Utility.fromHtml(disLikeCountNumeric +" Dislikes"));
    }

    /**
     * Selected dislike state: highlighted icon with the same label format.
     */
    private void disLikedView(int disLikeCountNumeric){
        disLikeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.dislike_icon_clicked));
        disLikeCount.setText(Utility.fromHtml(disLikeCountNumeric+" Dislikes"));
    }

    /**
     * Unselected like state: plain heart icon and a label such as "12 Likes".
     */
    private void likeView(int likeCountNumeric){
        likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_icon));
        likeCount.setText(Utility.fromHtml(likeCountNumeric +" Likes"));
    }

    /**
     * Selected like state: highlighted heart with the same label format.
     */
    private void likedView(int likeCountNumeric){
        likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_icon_clicked));
        likeCount.setText(Utility.fromHtml(likeCountNumeric+" Likes"));
    }

    @Override
    protected SparseArray<String> getAvailableOnClickActions() {
        return dynamicOnClick;
    }

    @Override
    protected void onDynamicClick(int id, String onClickAction, List<BaseAction> actions) {
        // Every action in the list is performed, but only the one of the matching type gets the
        // listener, so only that action updates this row when it finishes.
        if(onClickAction.equals("likeVideo")){
            for (BaseAction action : actions) {
                if (action instanceof LikeVideoAction) {
                    ((LikeVideoAction)action).addActionListener(openActionListener);
                }
                action.performAction(view.getContext());
            }
        }
        if(onClickAction.equals("dislikeVideo")){
            for (BaseAction action : actions) {
                if (action instanceof DislikeVideoAction) {
                    ((DislikeVideoAction)action).addActionListener(openActionListener);
                }
                action.performAction(view.getContext());
            }
        }
        if(onClickAction.equals("shareVideo")){
            for (BaseAction action : actions) {
                if (action instanceof ShareVideoAction) {
                    ((ShareVideoAction)action).addActionListener(openActionListener);
                }
                action.performAction(view.getContext());
            }
        }
        if(onClickAction.equals("offlineVideo")){
            for (BaseAction action : actions) {
                if (action instanceof OfflineVideoAction) {
                    ((OfflineVideoAction)action).addActionListener(openActionListener);
                }
                action.performAction(view.getContext());
            }
        }
        if(onClickAction.equals("addToPlaylist")){
            for (BaseAction action : actions) {
                if (action instanceof AddToPlaylistVideoAction) {
                    ((AddToPlaylistVideoAction)action).addActionListener(openActionListener);
                }
                action.performAction(view.getContext());
            }
        }
    }

    /**
     * One listener serves all five action types; onActionCompleted tells them apart by the
     * returned string ("like", "Offline", "dislike"), and any other string only hides the loader.
     */
    private BaseAction.ActionListener<String, String, String> openActionListener = new BaseAction.ActionListener<String, String, String>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onActionCompleted(String title) {

            getDialogController().hideLoader();
            // Liking first clears an active dislike. Example: liked false with 5 likes, disliked
            // true with 2 dislikes gives 1 dislike and not disliked, then 6 likes and liked true,
            // and both changes are sent to the adapter.
            if(title.equals("like")){
                if(isDisliked){
                    // The count only drops while it is positive, so it never goes below zero.
                    if(dislikeCountNumeric > 0){
                        dislikeCountNumeric = dislikeCountNumeric - 1;
                    }
                    disLikeView(dislikeCountNumeric);
                    isDisliked = !isDisliked;
                    // Sends the new state to the adapter at this holder's position, so the
                    // adapter's copy matches what the row now shows.
                    getDynamicAdapter().updateDislike(getAdapterPosition(), isDisliked, dislikeCountNumeric);
                }
                if(isLiked){
                    if(likeCountNumeric > 0){
                        likeCountNumeric = likeCountNumeric - 1;
                    }
                    likeView(likeCountNumeric);
                } else {
                    // A negative count is left unchanged, though the icon still switches to the
                    // liked state.
                    if(likeCountNumeric >= 0){
                        likeCountNumeric = likeCountNumeric + 1;
                    }
                    likedView(likeCountNumeric);
                }
                isLiked = !isLiked;
                getDynamicAdapter().updateLike(getAdapterPosition(), isLiked, likeCountNumeric);

                //Like Success
            }else if(title.equals("Offline")){
                // Reads the download record again so the icon changes to the saved icon once a
                // record exists.
                updateDownloadStatus();
            }else if(title.equals("dislike")){
                // Mirrors the like branch: an active like is cleared first, then the dislike flag
                // and count toggle.
                if(isLiked){
                    if(likeCountNumeric > 0){
                        likeCountNumeric = likeCountNumeric - 1;
                    }
                    likeView(likeCountNumeric);
                    isLiked = !isLiked;
                    getDynamicAdapter().updateLike(getAdapterPosition(), isLiked, likeCountNumeric);
                }
                if(isDisliked){
                    if(dislikeCountNumeric > 0){
                        dislikeCountNumeric = dislikeCountNumeric - 1;
                    }
                    disLikeView(dislikeCountNumeric);
                } else {
                    if(dislikeCountNumeric >= 0){
                        dislikeCountNumeric = dislikeCountNumeric + 1;
                    }
                    disLikedView(dislikeCountNumeric);
                }
                isDisliked = !isDisliked;
                getDynamicAdapter().updateDislike(getAdapterPosition(), isDisliked, dislikeCountNumeric);
                // Dislike Success
            }
        }

        @Override
        public void onActionFailed(String reason) {

            // Shows the failure reason and hides any loader that onActionProgress displayed.
            Toast.makeText(view.getContext(), reason, Toast.LENGTH_LONG).show();
            getDialogController().hideLoader();


        }

        @Override
        public void onActionProgress(String progress) {
            // Each progress call shows the loader; only completion or failure hides it again.
            getDialogController().showLoader();
        }
    };


}
