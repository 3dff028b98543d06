/*
 * Checks when the rating prompt appears. Each launch starts MainActivity afresh, idles the looper
 * and looks up the dialog fragment tagged "tagCalificar". The count carries over between launches
 * within a test. The third launch shows the prompt; accepting opens the store and ends the
 * prompts, "later" asks again three launches on, and cancel ends them for good.
 */
package com.daldarel.chilesismos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.daldarel.chilesismos.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rating prompt that MainActivity's launches count up to. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest extends AppTest {

    /**
     * Kept so the accept test can read the intent the activity started.
     */
    private MainActivity main;

    /** Launches the app and returns the rating prompt it shows, if any. */
    private Dialog launch() throws Exception {
        main = start(MainActivity.class, null);
        // Idling runs the transaction that adds the prompt, so the lookup can see it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment prompt = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tagCalificar");
        return prompt == null ? null : prompt.getDialog();
    }

    @Test
    public void thirdLaunchAsksForARatingAndAcceptOpensTheStore() throws Exception {
        assertNull(launch());
        assertNull(launch());
        Dialog prompt = launch();
        // Back does not close the prompt; the user must pick one of its buttons.
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());

        prompt.findViewById(R.id.button_aceptar).performClick();
        // The accept button opens the app's store page through the market scheme.
        assertEquals("market://details?id=com.daldarel.chilesismos", shadowOf(main).getNextStartedActivity().getDataString());
        assertNull(launch());
    }

    @Test
    public void laterAsksAgainOnTheThirdLaunchFromNowAndCancelStops() throws Exception {
        launch();
        launch();
        launch().findViewById(R.id.button_mastarde).performClick();
        // The two launches after "later" show nothing; the third shows the prompt again.
        assertNull(launch());
        assertNull(launch());
        launch().findViewById(R.id.button_cancelar).performClick();
        // After cancel, no later launch shows it.
        assertNull(launch());
        assertNull(launch());
    }
}
