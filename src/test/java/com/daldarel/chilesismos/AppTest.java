package com.daldarel.chilesismos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.QuakeServer;

/**
 * Plays the host's part for the tests: the server replacement on a free port with the app's
 * settings pointing at it, activities started as Android would and closed after each test.
 */
public abstract class AppTest {

    private static HttpServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();
    private final List<Runnable> restore = new ArrayList<>();

    public static void startServer() throws Exception {
        if (server == null) {
            server = QuakeServer.start(0);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("chilesismos.api", base + "/api/");
            System.setProperty("chilesismos.feed", base + "/feed/all_week.geojson");
        }
    }

    /** Runs the main looper, its clock too, until the condition holds, for at most twenty seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        startServer();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Points a server setting at a port of this machine where nothing listens, for this test. */
    protected void pointAtNothing(final String setting) throws Exception {
        startServer();
        final String url = System.getProperty(setting);
        restore.add(() -> System.setProperty(setting, url));
        System.setProperty(setting, url.replaceFirst(":\\d+/", ":1/"));
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : started) {
            controller.close();
        }
        restore.forEach(Runnable::run);
    }

    /** The map that the activity's map fragment hands out once ready. */
    public static GoogleMap map(Activity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Row pos of a list, built and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    public static RecyclerView.ViewHolder row(RecyclerView list, int pos) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, pos);
        return holder;
    }
}
