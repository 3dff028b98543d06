/*
 * Drives the date filter flow under Robolectric. The main list's filter menu item opens a date
 * picker, and the picked date starts FiltroActivity, which lists that day's quakes from the test's
 * data source. A second pick through the edit item reloads the same list in place. A run with the
 * API host pointed at nothing checks the failure toast. pickDate is the shared step: it idles the
 * main looper so the picker exists, sets the date and presses OK, then idles again so the
 * resulting intent or reload is queued.
 */
package com.daldarel.chilesismos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldarel.chilesismos.Activity.FiltroActivity;
import com.daldarel.chilesismos.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FiltroActivityTest extends AppTest {

    @Test
    public void pickedDatesListThatDaysQuakes() throws Exception {
        // A null intent starts MainActivity as a plain launch would.
        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.action_filtro);
        pickDate(main, 2026, 12, 16);
        // The pick in MainActivity does not list anything itself; it starts FiltroActivity, and
        // the test takes that intent to start the activity by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FiltroActivity.class.getName(), intent.getComponent().getClassName());

        FiltroActivity filtro = start(FiltroActivity.class, intent);
        final RecyclerView list = filtro.findViewById(R.id.list_view);
        // The test polls for the adapter instead of sleeping, so the load may finish at its own
        // pace; the four rows are that day's quakes in the data source.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("45 km al E de Iquique", place(list));

        // Another date, with a one-digit month and day.
        final RecyclerView.Adapter<?> before = list.getAdapter();
        // The edit item opens the picker again inside FiltroActivity itself, so this pick reloads
        // the list in place instead of starting another activity.
        shadowOf(filtro).clickMenuItem(R.id.action_editar);
        pickDate(filtro, 2026, 3, 5);
        // Compares by identity with the adapter saved before the pick, so the wait ends only once
        // a new adapter has been set.
        idleUntil(() -> list.getAdapter() != before);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("15 km al S de Los Ángeles", place(list));
        // GONE, not INVISIBLE: the overlay must take no space after a successful load.
        assertEquals(View.GONE, filtro.findViewById(R.id.layout_loading).getVisibility());
    }

    @Test
    public void failedLoadShowsTheMaintenanceToast() throws Exception {
        // The activity is started directly with year, month and day extras as strings, skipping
        // the picker, because only the failed load is under test.
        pointAtNothing("chilesismos.api");
        Intent intent = new Intent().putExtra("ano", "2026").putExtra("mes", "12").putExtra("dia", "16");
        FiltroActivity filtro = start(FiltroActivity.class, intent);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Servicio en mantención, por favor intente nuevamente", ShadowToast.getTextOfLatestToast());
        // The overlay must be hidden on failure too, as after a success.
        assertEquals(View.GONE, filtro.findViewById(R.id.layout_loading).getVisibility());
    }

    /** Picks a date, month 1 to 12, in the date picker the activity shows. */
    private static void pickDate(AppCompatActivity activity, int year, int month, int day) {
        // Idling first runs the pending fragment transaction; without it findFragmentByTag would
        // not yet find the picker.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        // DatePickerDialog months are zero-based, so month 12 reaches the dialog as 11 and month 3
        // as 2.
        dialog.updateDate(year, month - 1, day);
        // Pressing the positive button fires the date-set listener as a user's OK does.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second idle runs what the listener posted, such as the started activity or the new
        // load.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String place(RecyclerView list) {
        // The first row's place text is what tells one day's list from another in these checks.
        return ((TextView) row(list, 0).itemView.findViewById(R.id.textView_lugar)).getText().toString();
    }
}
