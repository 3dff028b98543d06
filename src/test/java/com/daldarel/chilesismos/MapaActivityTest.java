/*
 * Tests MapaActivity, which shows the main list's quakes as markers and, with its switch on, a
 * world feed instead. The first test opens the map from the main list's country menu once the list
 * has loaded. It then toggles the switch and checks markers, colours, zoom and the progress
 * dialog. The other two tests point the feed host at nothing: one toggles the switch before the
 * map is ready and destroys the activity mid-load, the other checks the server-error toast.
 */
package com.daldarel.chilesismos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;

import com.daldarel.chilesismos.Activity.MainActivity;
import com.daldarel.chilesismos.Activity.MapaActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapaActivityTest extends AppTest {

    /**
     * Finds a marker by exact title and throws AssertionError otherwise, so a missing marker fails
     * with its title.
     */
    private static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle().equals(title)) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    @Test
    public void mapShowsTheStoredQuakesOrTheWorldFeed() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        final RecyclerView list = main.findViewById(R.id.list_view);
        // The list is loaded before the map opens, in the order a user follows.
        idleUntil(() -> list.getAdapter() != null);
        shadowOf(main).clickMenuItem(R.id.action_pais);
        MapaActivity mapa = start(MapaActivity.class, shadowOf(main).getNextStartedActivity());

        final GoogleMap map = map(mapa);
        assertEquals(16, map.getMarkers().size());
        // A quake in the top band gets the red hue.
        assertEquals(BitmapDescriptorFactory.HUE_RED, marker(map, "40 km al O de Valparaíso").getIcon().hue, 0);
        // Zoom 3.5 frames the local quakes; the world view below uses 1.
        assertEquals(3.5, map.getCamera().zoom, 0);

        SwitchCompat world = mapa.findViewById(R.id.switch_compat);
        world.setChecked(true);
        // 21 markers means the world feed has replaced the 16 local ones.
        idleUntil(() -> map.getMarkers().size() == 21);
        Marker japan = marker(map, "near the east coast of Honshu, Japan");
        // Feed entries use the same "Magnitud: " snippet, with the feed's own magnitude type.
        assertEquals("Magnitud: 6.1 Mww", japan.getSnippet());
        assertEquals(142.37, japan.getPosition().longitude, 0);
        assertEquals(1, map.getCamera().zoom, 0);
        // The dialog shown for the feed load must be closed once the markers arrive.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        world.setChecked(false);
        // Switching off restores the 16 local markers at once, with no wait.
        assertEquals(16, map.getMarkers().size());
    }

    @Test
    public void switchBeforeTheMapIsReadyAndLeavingWhileTheFeedLoads() throws Exception {
        pointAtNothing("chilesismos.feed");
        // Built with no intent and without waiting for the map, so the switch flips before the map
        // is ready.
        ActivityController<MapaActivity> controller = Robolectric.buildActivity(MapaActivity.class).create().start().resume();
        SwitchCompat world = controller.get().findViewById(R.id.switch_compat);
        world.setChecked(true);
        world.setChecked(false);
        // Once the map comes up it uses the local zoom, so the early toggles left no world view
        // behind.
        assertEquals(3.5, map(controller.get()).getCamera().zoom, 0);

        world.setChecked(true);
        // Tearing down while the feed request is pending must still close its dialog.
        controller.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failingFeedShowsTheServerErrorToast() throws Exception {
        // The feed host points at nothing, so turning the world view on fails.
        pointAtNothing("chilesismos.feed");
        MapaActivity mapa = start(MapaActivity.class, null);
        map(mapa);
        ((SwitchCompat) mapa.findViewById(R.id.switch_compat)).setChecked(true);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error del servidor, inténtelo nuevamente", ShadowToast.getTextOfLatestToast());
        // The dialog must close on failure as well as on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
