/*
 * Keeps a shared cache of at most two prefetched preroll ads and serves them through one shared
 * view. loadAd or refreshAds start background fetches through CachedPrerollAd, and those fetches
 * report back through an internal listener. putAdIntoQueue stores fetched ads in the static queue.
 * fetchCount counts finished fetches, and only when it reaches two is the app's listener notified
 * once, on the main thread. showAd plays the first fresh cached ad whose partner was requested, or
 * falls back to main content, and requestReplacementAds and refreshAds refill slots that were
 * emptied or have expired.
 */
package com.elmelia.ads.lw;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PreRollVideoAd extends RelativeLayout implements AdController {

    /**
     * Static and bounded at two slots, so every user of the singleton shares the same cache and a
     * third offer is refused.
     */
    private static BlockingQueue<CachedPrerollAd> prefetchQueue = new ArrayBlockingQueue<>(2);
    private Handler mainHandler;
    private CachedPrerollAd pendingPrefetch;
    /**
     * Set when showAd plays a cached ad, so the next time the fetch count reaches two the app is
     * not told "loaded" again and is not handed a cached substitute on failure; the main-thread
     * callback clears it.
     */
    private boolean skipNextLoad;
    /**
     * Counts fetch callbacks, both loaded and failed, since the last reset. The internal listener
     * reports only when this hits exactly two, and showAd treats two as "all fetches finished"
     * before falling back to main content.
     */
    private AtomicInteger fetchCount = new AtomicInteger();
    /**
     * Cached ads older than sixty minutes are treated as expired.
     */
    private final static long adExpiryMillis = TimeUnit.MINUTES.toMillis(60);
    private PrerollAdListener internalListener;
    private LVDOAdRequest adRequest;
    private boolean cacheEnabled;
    private static PreRollVideoAd instance;
    private Context context;
    private PrerollAdListener listener;
    private String adUnitId;
    private LVDOAdSize adSize;
    private String videoPath;
    private MediaController mediaController;
    /**
     * Read only by isPartnerAvailable to filter cached ads by partner; it is separate from the
     * request that loadAd uses for fetching.
     */
    private LVDOAdRequest pendingAdRequest;

    private PreRollVideoAd(Context context) {
        super(context);
        mainHandler = new Handler(Looper.getMainLooper());
        setupLayout();
    }

    /**
     * The first caller's activity becomes the context of the shared view, and later calls return
     * that same view whatever activity they pass.
     */
    public static PreRollVideoAd getInstance(Activity context) {
        if (instance == null) {
            synchronized (PreRollVideoAd.class) {
                instance = new PreRollVideoAd(context);
            }
        }
        return instance;
    }

    private void setupLayout() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        setLayoutParams(params);
    }

    /**
     * Iterates over a copy so that removing or destroying entries in the live queue does not
     * disturb the walk.
     */
    Iterator<CachedPrerollAd> snapshotIterator(BlockingQueue<CachedPrerollAd> queue) {
        BlockingQueue<CachedPrerollAd> copy = new ArrayBlockingQueue<>(2);
        copy.addAll(queue);
        return copy.iterator();
    }

    /**
     * Walks the cached ads in queue order. Expired ones are removed and destroyed. Fresh ones
     * whose partner was not requested are left in place. The first fresh match is played and
     * removed, and if none plays, the main content is played instead once both fetches have
     * finished.
     */
    public void showAd() {
        if (!prefetchQueue.isEmpty()) {
            Iterator<CachedPrerollAd> iterator = snapshotIterator(prefetchQueue);
            CachedPrerollAd pad;
            while (iterator.hasNext()) {
                pad = iterator.next();
                if (!isExpired(pad)) {
                    if (isPartnerAvailable(pad)) {
                        // Set before show so that a fetch completing during playback does not
                        // trigger a second "loaded" callback.
                        skipNextLoad = true;
                        pad.prepareForShow(context, adUnitId, adSize, videoPath,
                                mediaController, internalListener);
                        pad.show();
                        boolean removed = prefetchQueue.remove(pad);
                        if (removed) {
                            fetchCount.getAndDecrement();
                            // Clamped at zero so that a removal after a counter reset does not
                            // leave a negative count.
                            if (fetchCount.get() < 0) {
                                fetchCount.set(0);
                            }
                        }
                        ElmeliaLogger.v("prefetch_preroll",
                                "showAd() showing. removed ad from queue: " + removed + " queue size: " + prefetchQueue.size());
                        return;
                    }

                    ElmeliaLogger.v("prefetch_preroll",
                            "showAd() can't show, partner not available. queue size: " + prefetchQueue.size());
                }else{
                    prefetchQueue.remove(pad);
                    pad.destroy();
                }
            }
        }

        ElmeliaLogger.v("prefetch_preroll",
                "showAd() failed. queue size: " + prefetchQueue.size());
        if (ConnectionUtil.isNetworkAvailable(context)) {
            // Main content is started only when both fetches have reported. Otherwise a fetch is
            // still outstanding and its callback will notify the app.
            if (fetchCount.get() == 2) {
                ElmeliaLogger.d("prefetch_preroll",
                        "sendError() fetchCount is PREFETCH_SIZE. Continue");
                // Reuses the last pending fetch object when one exists; otherwise it builds a new
                // one just to play the main content.
                if (pendingPrefetch == null) {
                    pendingPrefetch = new CachedPrerollAd(context, this, cacheEnabled);
                }
                pendingPrefetch.prepareForShow(context, adUnitId, adSize, videoPath,
                        mediaController, internalListener);
                pendingPrefetch.playMainContent();
                ElmeliaLogger.v("prefetch_preroll", "Prefetch No fill leads to main content.");
            } else {
                ElmeliaLogger.d("prefetch_preroll",
                        "sendError() fetchCount not PREFETCH_SIZE YET: "
                                + fetchCount + " so return");
            }
        } else {
            ElmeliaLogger.e("prefetch_preroll",
                    "No Internet available...");
        }
    }

    /**
     * True when any cached ad is still fresh. Unlike showAd, this ignores the partner filter.
     */
    public boolean isReady() {
        return getFirstReadyPreRollAd() != null;
    }

    /**
     * Returns the view of the first unexpired cached ad. Expired entries are only logged here, not
     * removed; showAd and refreshAds remove them.
     */
    private PreRollVideoAd getFirstReadyPreRollAd() {
        if (!prefetchQueue.isEmpty()) {
            Iterator<CachedPrerollAd> queueIterator = snapshotIterator(prefetchQueue);
            while (queueIterator.hasNext()) {
                CachedPrerollAd nextPreroll = queueIterator.next();
                if (!isExpired(nextPreroll)) {

                    ElmeliaLogger.d("prefetch_preroll",
                            "getFirstReadyPreRollAd() found ready ad. queue size: "
                                    + prefetchQueue.size());

                    return nextPreroll.getPrerollAd();
                } else {
                    ElmeliaLogger.w("prefetch_preroll",
                            "getFirstReadyPreRollAd() queued ad expired. queue size:" + prefetchQueue.size());
                }
            }

            ElmeliaLogger.w("prefetch_preroll",
                    "getFirstReadyPreRollAd() nothing ready. queue size: "
                            + prefetchQueue.size());


        } else {
            ElmeliaLogger.w("prefetch_preroll",
                    "getFirstReadyPreRollAd() queue empty. queue size: "
                            + prefetchQueue.size());
        }
        return null;
    }

    /**
     * Counts fresh ads without removing expired ones; refreshAds uses this number to reset
     * fetchCount.
     */
    public int getNumReadyAdsFromCache() {
        int count = 0;
        if (!prefetchQueue.isEmpty()) {
            Iterator<CachedPrerollAd> queueIterator = snapshotIterator(prefetchQueue);

            while (queueIterator.hasNext()) {
                CachedPrerollAd nextPreroll = queueIterator.next();

                if (!isExpired(nextPreroll)) {
                    count++;
                }
            }
        }
        ElmeliaLogger.d("prefetch_preroll",
                "getNumReadyAdsFromCache() count: " + count + " queue size: "
                        + prefetchQueue.size());

        return count;
    }

    /**
     * The stored arguments are reused later by showAd, requestReplacementAds and refreshAds.
     * setPrerollAdListener must be called first, because both branches rely on the listener
     * fields.
     */
    public void loadAd(Context context, LVDOAdRequest adRequest, String adUnitId, LVDOAdSize adSize, boolean cacheEnabled) {
        this.context = context;
        this.adRequest = adRequest;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.cacheEnabled = cacheEnabled;

        /***
         * Check to see if Preroll ad is available in cache(queue), if not request
         * for prefetch and put it in queue. If queue is not empty, use first
         * preroll ad object available in queue.
         */
        if (prefetchQueue.isEmpty()) {
            // Resets the counter so that exactly the two fetches started here bring it to two.
            // pendingPrefetch ends up pointing at the second fetch.
            fetchCount.set(0);
            for (int i = 0; i < 2; i++) {
                pendingPrefetch = new CachedPrerollAd(this.context, this, this.cacheEnabled);
                pendingPrefetch.requestAd(this.context, this.adRequest, this.adUnitId,
                        this.adSize, videoPath, mediaController, internalListener);
                ElmeliaLogger.v("prefetch_preroll",
                        i + ") Requested for prefetch Preroll Ad.  queue size: "
                                + 0);
            }
        } else {
            PreRollVideoAd pr = getFirstReadyPreRollAd();

            if (pr != null) {
                ElmeliaLogger.v("prefetch_preroll",
                        "loadAd(..) use ad from prefetch queue: " + pr + " queue size: " + prefetchQueue.size());


                // A cached ad is reported at once from this thread, without waiting for the fetch
                // count.
                listener.onPrerollAdLoaded(pr);

            } else {
                ElmeliaLogger.v("prefetch_preroll",
                        "loadAd(..) queue not empty but contains no valid ads, refreshAds() queue size: " + prefetchQueue.size());
                refreshAds();
            }

        }
    }

    /***
     * Requests new prefetch ads to fill the empty slots of the queue.
     */
    void requestReplacementAds() {
        // Counting restarts from the ads already cached, so the count reaches two once the new
        // fetches finish. For example, one cached ad gives a count of 1 and one new request.
        fetchCount.set(prefetchQueue.size());

        // Requests one ad for each free slot. The queue size is read again on every pass, so an ad
        // stored meanwhile reduces the number of requests.
        for (int i = 2; i > prefetchQueue.size(); i--) {
            // Nothing is requested unless a fetch has been started before, since only loadAd or
            // refreshAds set pendingPrefetch.
            if (pendingPrefetch != null) {
                ElmeliaLogger.v("prefetch_preroll",
                        "Requesting for preroll ad after ad or main content shown");

                pendingPrefetch = new CachedPrerollAd(context, this, cacheEnabled);
                pendingPrefetch.requestAd(context, adRequest, adUnitId, adSize,
                        videoPath, mediaController, internalListener);
            } else {
                ElmeliaLogger.e("prefetch_preroll",
                        "In preroll ad...manager is null");
            }
        }
    }

    // Adds ad to the prefetch queue.
    public static boolean putAdIntoQueue(CachedPrerollAd pad) {
        // offer does not block. When both slots are taken it returns false, and the ad is not
        // cached.
        boolean added = prefetchQueue.offer(pad);
        ElmeliaLogger.v("prefetch_preroll",
                "Preroll Ad is inserted in prefetch queue : " + added);
        ElmeliaLogger.v("prefetch_preroll",
                "Prefetch queue size : " + prefetchQueue.remainingCapacity());
        return added;
    }

    public void setAdContext(Activity activity) {
        this.context = activity;
    }

    public void setAdRequest(LVDOAdRequest pendingAdRequest) {
        this.pendingAdRequest = pendingAdRequest;
    }

    public void setVideoPath(String videoUrl) {
        videoPath = videoUrl;
    }

    public void setMediaController(MediaController mediaController) {
        this.mediaController = mediaController;
    }

    /**
     * Must be called before loadAd, because the fetches are given internalListener, which this
     * method creates. Shown, clicked, completed and main-content events are passed straight
     * through. Loaded and failed events are counted and combined into one callback.
     */
    public void setPrerollAdListener(PrerollAdListener listener) {
        this.listener = listener;
        this.internalListener = new PrerollAdListener() {
            @Override
            public void onPrerollAdLoaded(final View view) {
                fetchCount.getAndIncrement();

                // Only the exact transition to two notifies the app; a third callback before a
                // reset reports nothing. The post moves the callback onto the main thread.
                if (fetchCount.get() == 2) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (skipNextLoad) {
                                ElmeliaLogger.d("prefetch_preroll",
                                        "onPrerollAdLoaded() but skipping since trying to play ad.  fetchCount: "
                                                + String.valueOf(fetchCount) + " queue size: " + prefetchQueue.size());
                                skipNextLoad = false;
                            } else {
                                ElmeliaLogger.d("prefetch_preroll",
                                        "onPrerollAdLoaded() fetchCount: " + String.valueOf(fetchCount) + " queue size: " + prefetchQueue.size());
                                PreRollVideoAd.this.listener.onPrerollAdLoaded(view);
                            }

                        }
                    });
                }
            }

            @Override
            public void onPrerollAdFailed(final View view, final LVDOConstants.LVDOErrorCode errorCode) {
                fetchCount.getAndIncrement();

                if (fetchCount.get() == 2) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            boolean skipping = skipNextLoad;
                            if (skipNextLoad) {
                                ElmeliaLogger.d("prefetch_preroll",
                                        "onPrerollAdFailed(): " + String.valueOf(errorCode) + " fetchCount: "
                                                + String.valueOf(fetchCount) + " queue size: " + prefetchQueue.size());

                                skipNextLoad = false;
                            }

                            // On a failed fetch, a fresh cached ad is reported as loaded instead,
                            // unless an ad is already playing, in which case the failure is passed
                            // on.
                            PreRollVideoAd readyAd = skipping ? null : getFirstReadyPreRollAd();
                            if (readyAd != null) {
                                PreRollVideoAd.this.listener.onPrerollAdLoaded(readyAd);
                            } else {
                                PreRollVideoAd.this.listener.onPrerollAdFailed(view, errorCode);
                            }

                        }
                    });
                }
            }


            @Override
            public void onPrerollAdShown(View view) {
                PreRollVideoAd.this.listener.onPrerollAdShown(view);
            }

            @Override
            public void onPrerollAdClicked(View view) {
                PreRollVideoAd.this.listener.onPrerollAdClicked(view);
            }

            @Override
            public void onPrerollAdCompleted(View view) {
                PreRollVideoAd.this.listener.onPrerollAdCompleted(view);
            }

            @Override
            public void onPrepareMainContent(MediaPlayer player) {

                PreRollVideoAd.this.listener.onPrepareMainContent(player);
            }

            @Override
            public void onErrorMainContent(MediaPlayer player,
                                           int what) {
                PreRollVideoAd.this.listener.onErrorMainContent(player, what);
            }

            @Override
            public void onCompleteMainContent(MediaPlayer player) {
                PreRollVideoAd.this.listener.onCompleteMainContent(player);
            }
        };
    }


    /**
     * Compares against the time the cached ad was loaded. For example, 61 minutes gives 3,660,000
     * ms, which exceeds 3,600,000 and so is expired, while exactly 60 minutes is not expired.
     */
    private boolean isExpired(CachedPrerollAd pad) {
        long delta = System.currentTimeMillis() - pad.getLoadTime();
        boolean expired = adExpiryMillis < delta;
        return expired;
    }

    /**
     * False when no partner request or partner list is set. Otherwise true if any requested
     * partner is ALL or matches the cached ad's partner name, ignoring case.
     */
    private boolean isPartnerAvailable(CachedPrerollAd pad) {
        boolean isPartnerAvailable = false;
        if (pendingAdRequest != null && pendingAdRequest.getPartnerNames() != null) {
        for (LVDOConstants.PARTNERS partner : pendingAdRequest.getPartnerNames()) {
                String requested = partner.toString();
                String cached = pad.getPartnerName();
                isPartnerAvailable = requested.equalsIgnoreCase(String.valueOf(LVDOConstants.PARTNERS.ALL)) || requested.equalsIgnoreCase(cached);
                if (isPartnerAvailable) {
                    break;
                }
            }
        }
        ElmeliaLogger.v("prefetch_preroll",
                "Selected partner is available in prefetch ad queue:" + isPartnerAvailable);
        return isPartnerAvailable;
    }

    public void destroyView() {
        // Runs on the main thread because it removes child views. The pending fetch is destroyed
        // first and then skipped in the loop, so an ad that is both pending and queued is not
        // destroyed twice.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pendingPrefetch != null) {
                    pendingPrefetch.destroy();
                }
                for (CachedPrerollAd queued : prefetchQueue) {
                    if (queued != pendingPrefetch) {
                        queued.destroy();
                    }
                }
                instance.removeAllViews();
                prefetchQueue.clear();
            }
        });
    }

    public void refreshAds() {
        ElmeliaLogger.v("prefetch_preroll",
                "Start Refreshing Preroll Ad...Prefetch Size..." + prefetchQueue.size());
        // The counter restarts at the number of fresh cached ads, so the replacement fetches below
        // bring it to two.
        fetchCount.set(getNumReadyAdsFromCache());
        if (!prefetchQueue.isEmpty()) {
            int queueInitSize = prefetchQueue.size();
            Iterator<CachedPrerollAd> queueIterator = snapshotIterator(prefetchQueue);

            while (queueIterator.hasNext()) {
                CachedPrerollAd nextPreroll = queueIterator.next();

                // Each expired ad is replaced by a fresh request, so the number of slots in use
                // stays the same.
                if (isExpired(nextPreroll)) {
                    prefetchQueue.remove(nextPreroll);
                    nextPreroll.destroy();
                    pendingPrefetch = new CachedPrerollAd(context, this, cacheEnabled);
                    pendingPrefetch.requestAd(context, adRequest, adUnitId, adSize,
                            videoPath, mediaController, internalListener);
                    ElmeliaLogger.v("prefetch_preroll",
                            "Requested for refresh prefetch Preroll Ad ::(1)");
                } else {
                    ElmeliaLogger.v("prefetch_preroll", "Ad is not expired to refresh");
                }
            }

            // Also fills slots that were empty at the start. For example, one expired ad in the
            // queue gives one replacement request plus one here, two in all.
            for (int i = 2; i > queueInitSize; i--) {
                ElmeliaLogger
                        .v("prefetch_preroll",
                                "Requested for refresh prefetch Preroll Ad ::(2)::"
                                        + i);
                pendingPrefetch = new CachedPrerollAd(context, this, cacheEnabled);
                pendingPrefetch.requestAd(context, adRequest, adUnitId, adSize, videoPath,
                        mediaController, internalListener);
            }
        } else {
            // An empty queue starts the full two-ad prefetch with the parameters from the last
            // loadAd call.
            loadAd(context, adRequest, adUnitId, adSize, cacheEnabled);
        }
    }

    public void loadAd(LVDOAdRequest adRequest) {

    }

    public void setAdListener(AdEventListener listener) {

    }
}
