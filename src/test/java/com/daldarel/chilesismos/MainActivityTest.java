/*
 * Checks the main list of latest quakes under Robolectric. The first load fills 16 rows from the
 * test's data source. A refresh replaces the adapter and stops the spinner. A failed load shows an
 * error toast and hides the loading overlay. The refresh test reaches the SwipeRefreshLayout's
 * listener by reflection instead of simulating the drag.
 */
package com.daldarel.chilesismos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldarel.chilesismos.Activity.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void firstLoadListsTheLatestQuakes() throws Exception {
        // A null intent starts the activity as a plain launch.
        MainActivity activity = start(MainActivity.class, null);
        final RecyclerView list = activity.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null);

        // Sixteen is the number of quakes the data source returns for the latest list.
        assertEquals(16, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = row(list, 0);
        assertEquals("2026/12/16 22:22:33", ((TextView) first.itemView.findViewById(R.id.textView_fecha)).getText().toString());
        assertEquals("45 km al E de Iquique", ((TextView) first.itemView.findViewById(R.id.textView_lugar)).getText().toString());
        assertEquals("3.4 Ml", ((TextView) first.itemView.findViewById(R.id.textView_magnitud)).getText().toString());
        // The first row is flagged preliminary, so its label reads "Preliminar".
        assertEquals("Preliminar", ((TextView) first.itemView.findViewById(R.id.textView_preliminar)).getText().toString());
    }

    @Test
    public void pullToRefreshLoadsAgain() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        final RecyclerView list = activity.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null);
        // The old adapter is kept so the reload can be detected by identity below.
        final RecyclerView.Adapter<?> before = list.getAdapter();

        // The pull gesture ends in the layout's refresh listener; its spinner animation needs a
        // renderer, so the test calls the listener as the finished gesture does.
        SwipeRefreshLayout swipe = activity.findViewById(R.id.activity_main_swipe_refresh_layout);
        // mListener is the support library's private field holding the listener the activity set;
        // reading it by name breaks if the library renames the field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting refreshing first leaves the layout as a finished pull would, so the final
        // isRefreshing check proves the activity turned the spinner off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idleUntil(() -> list.getAdapter() != before);

        // A new adapter instance shows the data was loaded again rather than kept.
        assertNotSame(before, list.getAdapter());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void failedLoadShowsTheErrorAndStopsLoading() throws Exception {
        // With the API host pointed at nothing, the first load fails.
        pointAtNothing("chilesismos.api");
        MainActivity activity = start(MainActivity.class, null);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("¡Ups! Ocurrió un error", ShadowToast.getTextOfLatestToast());
        // The overlay must be GONE after a failure just as after a success.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_loading).getVisibility());
    }
}
