package com.zalveza.first.cut;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app like a launcher tap, under Robolectric, and prints each screen as text.
 * Not run by a plain `mvn test` (its name doesn't match *Test); run it on purpose:
 *   mvn -q test -Dtest=LaunchApp [-Dlaunch.activity=com.zalveza.first.cut.activity.MainActivity] [-Dlaunch.seconds=3]
 *   mvn -q test-compile exec:exec@launch [-Dlaunch.activity=...]     (through main(), no surefire report)
 * If the activity starts another one (a splash screen, say), that one is started too (up to 5 hops).
 * The backend stand-in (stubs/server) is started first, in the same JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        server.StandInServer.ensureStarted();
        String name = System.getProperty("launch.activity", "");
        long seconds = Long.parseLong(System.getProperty("launch.seconds", "3"));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent;
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            List<ResolveInfo> ri = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            if (ri.isEmpty()) throw new IllegalStateException("no LAUNCHER activity in the manifest");
            name = ri.get(0).activityInfo.name;
            intent = main.setClassName(ri.get(0).activityInfo.packageName, name);
        } else {
            intent = new Intent(Intent.ACTION_MAIN).setClassName(pkg, name);
        }
        System.out.println("== application " + RuntimeEnvironment.getApplication().getClass().getName());
        for (int hop = 0; hop < 5 && intent != null; hop++) {
            Activity a = start(intent, seconds);
            Intent next = shadowOf(a).getNextStartedActivity();
            intent = next != null && next.getComponent() != null ? next : null;
        }
    }

    private static Activity start(Intent intent, long seconds) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        for (int i = 0; i < seconds * 10; i++) { // fake time moves with real time: splash timers run and server replies arrive
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("== launched " + cls.getName() + (a.isFinishing() ? " (finishing)" : "") + ", title: " + a.getTitle());
        dump(a.getWindow().getDecorView(), 0);
        return a;
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception ignored) { }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }

    /** java -cp <test class path> com.example.app.LaunchApp : runs launch() through JUnitCore, without surefire. */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.out.println(r.wasSuccessful() ? "LAUNCH OK" : "LAUNCH FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
