/*
 * Each test starts a new MainActivity, fires a drawer item through the NavigationView menu as a
 * tap would, and idles the main looper so that fragment commits and posted work run. It then
 * checks what the item produced: a toast with the server's text, a started intent, stored
 * preferences or the drawer's state. Server replies come from the server replacement that AppTest
 * starts, so the expected toast text is whatever that server sends.
 */
package com.daldarel.chilesismos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;

import com.daldarel.chilesismos.Activity.MainActivity;
import com.daldarel.chilesismos.Activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The jobs MainActivity's drawer starts: subscription, settings, share and contact. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTest {

    /**
     * Set by open, or directly in the back-button test.
     */
    private MainActivity main;

    /**
     * Starts a fresh MainActivity on each call; performIdentifierAction runs the item's handler as
     * if it had been tapped.
     */
    private void open(int item) throws Exception {
        main = start(MainActivity.class, null);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The dialog fragment's commit runs only once the looper idles, so until then
        // findFragmentByTag would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String subscribe(String email) throws Exception {
        // "tagSuscribir" is the tag the drawer's subscription item shows the dialog under;
        // getDialog is non-null only once that dialog has been shown.
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tagSuscribir")).getDialog();
        ((EditText) dialog.findViewById(R.id.editText_email)).setText(email);
        // Accept dismisses the dialog and hands the typed email to MainActivity, which sends the
        // request.
        dialog.findViewById(R.id.button_aceptar).performClick();
        // Cleared after the click but before idling, so only a toast raised by the server's reply
        // can end the wait.
        ShadowToast.reset();
        // The reply arrives from the network and is handled on the main looper, so the test waits
        // up to twenty seconds for it.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void subscriptionShowsTheServersMessage() throws Exception {
        open(R.id.nav_sus);
        // A successful request shows the message the server returned.
        assertEquals("Suscripción registrada para ana@correo.cl", subscribe("ana@correo.cl"));
    }

    @Test
    public void subscriptionErrorShowsTheServersMessageAndCancelCloses() throws Exception {
        open(R.id.nav_sus);
        // An empty email still reaches the server, and its error text is shown unchanged.
        assertEquals("Ingresa un correo válido", subscribe(""));

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_sus, 0);
        // Shows the dialog a second time, after accept has dismissed the first.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tagSuscribir");
        // Cancel dismisses the dialog and notifies the host.
        dialog.getDialog().findViewById(R.id.button_cancelar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Passes whether the dialog has been removed altogether or only hidden.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    @Test
    public void settingsShowThePreferencesWhoseDefaultsTheFirstLaunchApplied() throws Exception {
        open(R.id.nav_setting);
        // Pops the intent the settings item tried to start; the settings screen is not opened by
        // it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The defaults are already stored although the settings screen has never been opened.
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(main).getString("pref_magnitud", null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("pref_notificar", false));

        // Started with the recorded intent, as Android would do.
        SettingActivity settings = start(SettingActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        // SettingActivity places the fragment in android.R.id.content.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        // findPreference returns null for an unknown key, so a missing preference fails with a
        // NullPointerException.
        for (String key : new String[] {"pref_notificar", "pref_notificar_preliminares", "pref_magnitud"}) {
            assertEquals(key, fragment.findPreference(key).getKey());
        }
    }

    @Test
    public void shareSendsTheAppMessage() throws Exception {
        open(R.id.nav_share);
        // A chooser wraps the real share intent under EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.mensaje_compartir), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactOpensAMailChooserOrSaysThereIsNoMailApp() throws Exception {
        open(R.id.nav_send);
        // The mail intent is likewise wrapped in a chooser.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:contact@app.example", mail.getDataString());
        assertEquals(main.getString(R.string.body), mail.getStringExtra(Intent.EXTRA_TEXT));

        // From here on, starting an activity that nothing resolves throws, as on a device with no
        // mail app, and MainActivity is expected to show sin_mail instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_send, 0);
        // The toast appears without idling, so it is raised within the tap itself.
        assertEquals(main.getString(R.string.sin_mail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheOpenDrawerFirst() throws Exception {
        main = start(MainActivity.class, null);
        final DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // Plays the renderer, which moves the sliding drawer on each frame.
        idleUntil(() -> {
            // Each call advances the drawer's settling scroll; without it the drawer would never
            // finish closing in the test.
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closed the drawer; the activity stays open.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // With the drawer closed, back finishes the activity.
        assertTrue(main.isFinishing());
    }
}
