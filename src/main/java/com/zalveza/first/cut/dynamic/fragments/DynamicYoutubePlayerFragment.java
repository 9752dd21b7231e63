/*
 * Hosts an embedded YouTube player inside the video player activity. onCreateView reads the
 * content id, YouTube id, referral id, player type and deep-link flag from the arguments.
 * onViewCreated attaches a child YouTubePlayerSupportFragment, or reuses an existing one, and
 * initialises it with this fragment as the listener. onInitializationSuccess loads the video and
 * wires fullscreen callbacks that switch the activity's orientation. onPause records the playback
 * position, which getTimeOnPlayer exposes to the host.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.dynamic.activity.DynamicVideoPlayerActivity;
import com.zalveza.first.cut.fragment.BaseFragment;

public class DynamicYoutubePlayerFragment extends BaseFragment implements YouTubePlayer.OnFullscreenListener ,YouTubePlayer.OnInitializedListener{
    private View rootView;
    private YouTubePlayer youTubePlayer;
    private String currentPlayContentId;
    private String youtubeContentId;
    private String sharedUserReferralId;
    private String playerType;
    private String orientation;
    private boolean isFullScreen;
    /**
     * Playback position in milliseconds, captured at the last onPause; it is 0 if the player was
     * not playing at that moment.
     */
    private long timeOnPlayer;
    private boolean firstLoadLandScapeMode;
    private String isDeepLink;

    public long getTimeOnPlayer(){
        return timeOnPlayer;
    }

    public static DynamicYoutubePlayerFragment newInstance(Bundle bundle){
        DynamicYoutubePlayerFragment dynamicYoutubePlayerFragment= new DynamicYoutubePlayerFragment();
        dynamicYoutubePlayerFragment.setArguments(bundle);
        return dynamicYoutubePlayerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_youtube_player,container,false);
        // Arguments are read only on first creation; on recreation the retained instance keeps the
        // field values it already had.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            currentPlayContentId = bundle.getString("ContentId");
            sharedUserReferralId = bundle.getString("ReferralId");
            if(sharedUserReferralId==null){
                sharedUserReferralId ="";
            }
            playerType = bundle.getString("PlayerType");
            youtubeContentId = bundle.getString("YoutubeContentId");
            // Without a YouTube id there is no video to load, so the host activity is finished.
            if(youtubeContentId==null || youtubeContentId.isEmpty()){
                getActivity().finish();
            }
            isDeepLink =bundle.getString("isDeepLink");
        }
        // Opening in landscape hides the status bar and sets firstLoadLandScapeMode; the cast
        // requires the host to be a DynamicVideoPlayerActivity.
        if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
            ((DynamicVideoPlayerActivity)getActivity()).hideStatusBar();
            firstLoadLandScapeMode=true;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialiseYoutubePlayer();
        // Retaining the instance keeps the ids and timeOnPlayer across configuration changes, such
        // as the rotations that onFullscreen requests.
        setRetainInstance(true);
    }

    private void initialiseYoutubePlayer() {

        YouTubePlayerSupportFragment frag = (YouTubePlayerSupportFragment)
                getChildFragmentManager().findFragmentById(R.id.youtube_fragment);
        // Reusing an existing child fragment avoids adding a second player when the view is
        // recreated.
        if (frag == null) {
            frag = YouTubePlayerSupportFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.youtube_fragment, frag).commit();
        }

        frag.initialize(getActivity().getString(R.string.youtube_developer_key), this);
    }

    @Override
    public void updateNetworkChange(NetworkInfo.State state) {

    }

    @Override
    public void updateUi() {

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider providerValue, YouTubePlayer youTubePlayer, boolean wasRestored) {
        this.youTubePlayer=youTubePlayer;
        // With CUSTOM_LAYOUT the player leaves the fullscreen layout to the app, and the listener
        // set below receives each fullscreen toggle.
        youTubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        youTubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
        youTubePlayer.setOnFullscreenListener(this);
        // A restored player keeps its video and state, so the video is loaded only on a fresh
        // initialisation.
        if (!wasRestored) {
            if(youtubeContentId!=null){
                youTubePlayer.loadVideo(youtubeContentId);
            }
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

    }

    @Override
    public void onFullscreen(boolean b) {
        // Entering fullscreen locks the activity to landscape; leaving it allows either portrait
        // direction through the sensor.
        if(b){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        }
    }

    public long getCurrentPosition(){
        try {
            // Returns 0 when the player is missing, not playing, or throws, for example after it
            // has been released.
            return youTubePlayer != null && youTubePlayer.isPlaying() ? youTubePlayer.getCurrentTimeMillis() : 0;
        }catch (Exception e){
            return 0;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Sampled on pause while the player may still be playing; a player that is already paused
        // yields 0.
        timeOnPlayer=getCurrentPosition();

    }
}
