/*
 * Sets up process-wide state once at startup: the global context, the debug flag, the Sugar
 * database and the event trackers. It also builds a user agent that the player's data source
 * factories use.
 */
package com.zalveza.first.cut.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.orm.SugarContext;
import com.zalveza.first.cut.BuildConfig;
import com.zalveza.first.cut.R;
import com.zalveza.first.cut.tracking.AppsFlyerEventTracker;
import com.zalveza.first.cut.tracking.EventTrackerHelper;
import com.zalveza.first.cut.tracking.GATracker;
import com.zalveza.first.cut.utils.Global;

public class MiniMoviesApplication extends Application {

    /**
     * True when the manifest marks the app debuggable; set in onCreate and false before it runs.
     */
    public static boolean isDebuggable;

    private String userAgent;

    @Override
    public void onCreate() {
        super.onCreate();
        // First: SharedPrefrence and AppSettings (its BASE_URL is read when the class loads) need it.
        Global.setMyApplicationContext(this);
        isDebuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Built once here. buildHttpDataSourceFactory uses it, so those factories must be
        // requested after onCreate.
        userAgent = Util.getUserAgent(this, getString(R.string.app_name));
        SugarContext.init(this);
        EventTrackerHelper.add(new GATracker(this));
        EventTrackerHelper.add(new AppsFlyerEventTracker(this));
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on devices the database is not
        // closed here.
        SugarContext.terminate();
        super.onTerminate();
    }

    /**
     * Extension decoders are only built into the "withExtensions" flavour.
     */
    public boolean useExtensionRenderers() {
        return "withExtensions".equals(BuildConfig.FLAVOR);
    }

    /**
     * A factory for local and network sources of the player; the bandwidth meter, if any, listens to
     * the transfers.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // The default factory serves local sources itself and hands network addresses to the HTTP
        // factory, with the same meter on both.
        return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }
}
