/*
 * Covers the quake detail screen, InformeActivity. It checks the text fields and map marker for a
 * quake tapped in the main list, and the marker colour bands by magnitude. It also checks the
 * sliding details panel, the answers to denied location and storage permissions, and sharing. Most
 * tests reach the screen as a user does: santiagoQuake captures the intent a tap on the second row
 * starts, and openSantiagoQuake starts it. Sharing tests grant permissions and, where a snapshot
 * is saved, register LegacyMediaStore before the screen opens.
 */
package com.daldarel.chilesismos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daldarel.chilesismos.Activity.InformeActivity;
import com.daldarel.chilesismos.Activity.MainActivity;
import com.daldarel.chilesismos.models.Quake;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InformeActivityTest extends AppTest {

    /**
     * Both location permissions, in the order passed to onRequestPermissionsResult; the rationale
     * flag in the denial test is set on the first entry only.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The text each share is expected to carry: the second row's place and magnitude plus the
     * download line.
     */
    private static final String SHARED_TEXT = "Sismo a 18 km al E de Santiago, Magnitud: 3.8 Ml. Descarga Chile Sismos app.example/descarga";

    private static void grant(String... permissions) {
        // Grants go to the application's shadow, so activities started afterwards see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** What a tap on the second row of the latest quakes starts. */
    private Intent santiagoQuake() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        final RecyclerView list = main.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null);
        // Position 1 is the second row; its click starts InformeActivity, and the intent is taken
        // from the shadow instead of being launched.
        row(list, 1).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the detail of the second row of the latest quakes, as a tap on it does. */
    private InformeActivity openSantiagoQuake() throws Exception {
        // start brings the activity up fully, unlike the create-only build in the share-before-map
        // test.
        return start(InformeActivity.class, santiagoQuake());
    }

    private static String text(InformeActivity informe, int id) {
        return ((TextView) informe.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedRowShowsTheQuakeOnTheMap() throws Exception {
        // Location is granted before start so the map can turn on the my-location layer checked at
        // the end.
        grant(LOCATION);
        InformeActivity informe = openSantiagoQuake();
        // Each field holds its value after a ": " prefix, so the expected strings include it.
        assertEquals(": 2026/12/16 19:41:07", text(informe, R.id.textView_fecha));
        assertEquals(": 18 km al E de Santiago", text(informe, R.id.textView_lugar));
        assertEquals(": -33.45", text(informe, R.id.textView_latitud));
        assertEquals(": -70.41", text(informe, R.id.textView_longitud));
        assertEquals(": 3.8 Ml", text(informe, R.id.textView_magnitud));
        assertEquals(": 95 Km", text(informe, R.id.textView_profundidad));

        GoogleMap map = map(informe);
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("18 km al E de Santiago", marker.getTitle());
        assertEquals("Magnitud: 3.8 Ml", marker.getSnippet());
        // 3.8 lies in the green band; a delta of 0 demands the exact hue constant.
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, marker.getIcon().hue, 0);
        assertTrue(marker.isInfoWindowShown());
        assertEquals(-33.45, map.getCamera().target.latitude, 0);
        assertEquals(5, map.getCamera().zoom, 0);
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void markerColourFollowsTheMagnitudeBand() throws Exception {
        // Each value sits on a band edge: 3.9 is the top of green, 4.0 and 5.9 the ends of orange,
        // 6.0 the start of red. The unparseable "? Ml" expects neither icon nor snippet, so its
        // null hue covers both.
        String[] magnitudes = {"3.9 Ml", "4.0 Ml", "5.9 Mw", "6.0 Mw", "? Ml"};
        Float[] hues = {BitmapDescriptorFactory.HUE_GREEN, BitmapDescriptorFactory.HUE_ORANGE,
                BitmapDescriptorFactory.HUE_ORANGE, BitmapDescriptorFactory.HUE_RED, null};
        for (int i = 0; i < magnitudes.length; i++) {
            // A hand-built quake passed as the "data" extra lets the test choose magnitudes the
            // list does not hold; only the marker is checked, so the date is simply now.
            Quake quake = new Quake();
            quake.setDate(new Date());
            quake.setLocation("Lugar");
            quake.setLatitude(-30.0);
            quake.setLongitude(-71.0);
            quake.setMagnitude(magnitudes[i]);
            Marker marker = map(start(InformeActivity.class, new Intent().putExtra("data", quake))).getMarkers().get(0);
            // The magnitude is the assertion message, so a failure names the band that broke.
            assertEquals(magnitudes[i], hues[i], marker.getIcon() == null ? null : marker.getIcon().hue);
            // A snippet is expected only where a hue is; for "? Ml" both must be null.
            assertEquals(magnitudes[i], hues[i] == null ? null : "Magnitud: " + magnitudes[i], marker.getSnippet());
        }
    }

    @Test
    public void hideButtonSlidesTheDetailsAndSaysSo() throws Exception {
        InformeActivity informe = openSantiagoQuake();
        // Calling the focus callback by hand starts what gaining focus starts; the label reads
        // "Detalles" once the panel has gone down.
        informe.onWindowFocusChanged(true);
        idleUntil(() -> text(informe, R.id.button_hide).equals("Detalles"));
        assertEquals("Detalles", text(informe, R.id.button_hide));
        // The click raises the panel again, and the label turns back to "Ocultar".
        informe.findViewById(R.id.button_hide).performClick();
        idleUntil(() -> text(informe, R.id.button_hide).equals("Ocultar"));
        assertEquals("Ocultar", text(informe, R.id.button_hide));

        // A share dialog takes the focus and gives it back: the panel goes down, and the button
        // brings it up again.
        informe.onWindowFocusChanged(false);
        informe.onWindowFocusChanged(true);
        // After focus is lost and regained, the label must again read "Detalles", and the next
        // click must still raise the panel.
        idleUntil(() -> text(informe, R.id.button_hide).equals("Detalles"));
        informe.findViewById(R.id.button_hide).performClick();
        idleUntil(() -> text(informe, R.id.button_hide).equals("Ocultar"));
        assertEquals("Ocultar", text(informe, R.id.button_hide));
    }

    @Test
    public void deniedLocationShowsTheMatchingToast() throws Exception {
        InformeActivity informe = openSantiagoQuake();
        // The map is made ready before the permission result arrives, as in the other tests that
        // need it.
        map(informe);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Request code 1 is the location request; code 0 below is the storage one.
        informe.onRequestPermissionsResult(1, LOCATION, denied);
        // With no rationale flag, the denial counts as "never ask again" and gets that message.
        assertEquals(informe.getString(R.string.permission_location_never_askagain), ShadowToast.getTextOfLatestToast());

        // With the rationale flag on, the same denial counts as a plain refusal and gets the other
        // message.
        shadowOf(informe.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        informe.onRequestPermissionsResult(1, LOCATION, denied);
        assertEquals(informe.getString(R.string.permission_location_denied), ShadowToast.getTextOfLatestToast());
        // In both cases the my-location layer stays off.
        assertTrue(!map(informe).isMyLocationEnabled());
    }

    /** Presses a share button and returns what it started. */
    private static Intent share(final InformeActivity informe, int button) throws Exception {
        // Resetting toasts lets the wait below stop on this press's toast, not an older one.
        ShadowToast.reset();
        informe.findViewById(button).performClick();
        // The wait ends on whichever comes first, since a missing target app gives a toast and
        // starts nothing.
        idleUntil(() -> shadowOf(informe).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // Returns null when only a toast came, which the missing-app check relies on.
        return shadowOf(informe).getNextStartedActivity();
    }

    /**
     * Plays the device's media store as an app that targets SDK 28 sees it, where a new row may
     * name its file; Robolectric's own store refuses that as for later targets.
     */
    private static class LegacyMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as ready for use.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // No cursor: the share path here only inserts.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert gets id 1 appended to its URI; nothing is stored, but the caller
            // receives a row URI.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void sharingSendsTheMapSnapshot() throws Exception {
        grant(STORAGE);
        grant(LOCATION);
        // Registering under MediaStore.AUTHORITY swaps out Robolectric's store for this test, so
        // saving the snapshot succeeds.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
        InformeActivity informe = openSantiagoQuake();
        // The map must be ready before sharing, or only text goes out, as
        // shareBeforeTheMapIsReadySharesTheTextOnly shows.
        map(informe);

        Intent tweet = share(informe, R.id.button_twitter);
        assertEquals(SHARED_TEXT, tweet.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = tweet.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file behind the stream URI must hold bytes, proving the snapshot was written and not
        // just named.
        assertTrue(new File(image.getPath()).length() > 0);

        // This button starts a chooser; the real send intent is its EXTRA_INTENT.
        Intent more = share(informe, R.id.button_mas).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, more.getAction());
        // SEND_MULTIPLE with exactly one stream: the snapshot alone.
        assertEquals(1, more.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // With no app of that package installed, the press gives a toast and starts nothing.
        assertNull(share(informe, R.id.button_facebook));
        assertEquals("No tienes instalada la aplicación de Facebook", ShadowToast.getTextOfLatestToast());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Installing a package of that name makes the share dialog's check pass.
        shadowOf(informe.getPackageManager()).installPackage(facebook);
        Intent post = share(informe, R.id.button_facebook);
        assertEquals("com.facebook.katana", post.getPackage());
        // The bitmap travels as the "photo" extra, so its presence proves the snapshot reached the
        // post.
        assertNotNull(post.getParcelableExtra("photo"));
    }

    @Test
    public void shareBeforeTheMapIsReadySharesTheTextOnly() throws Exception {
        grant(STORAGE);
        // Only create() runs, so the map is not ready when the button is pressed, and the chooser
        // carries text alone.
        InformeActivity informe = Robolectric.buildActivity(InformeActivity.class, santiagoQuake()).create().get();
        informe.findViewById(R.id.button_mas).performClick();
        Intent text = shadowOf(informe).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SHARED_TEXT, text.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deniedStorageSharesTheTextOnly() throws Exception {
        InformeActivity informe = openSantiagoQuake();
        map(informe);
        informe.findViewById(R.id.button_mas).performClick();
        // Code 0 with a denial answers the storage request; the share still goes ahead, text only.
        informe.onRequestPermissionsResult(0, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(informe.getString(R.string.permission_write_external_never_askagain), ShadowToast.getTextOfLatestToast());
        Intent text = shadowOf(informe).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // ACTION_SEND rather than SEND_MULTIPLE shows no image was attached.
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals(SHARED_TEXT, text.getStringExtra(Intent.EXTRA_TEXT));
    }
}
