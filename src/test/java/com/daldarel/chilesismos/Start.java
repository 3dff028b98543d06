package com.daldarel.chilesismos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.QuakeServer;

/**
 * The README's start command, not a test: plays the host. Starts the server replacement on this
 * machine's port 8080 (where the app's settings point by default), launches the manifest's
 * launcher activity and prints the rows that its list shows once the first load is done.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        QuakeServer.start(8080);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        final RecyclerView list = activity.findViewById(R.id.list_view);
        AppTest.idleUntil(() -> list.getAdapter() != null || ShadowToast.getLatestToast() != null);
        if (list.getAdapter() == null) {
            System.out.println(ShadowToast.getTextOfLatestToast());
            return;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = AppTest.row(list, i);
            System.out.println(text(row, R.id.textView_fecha) + " | " + text(row, R.id.textView_lugar) + " | "
                    + text(row, R.id.textView_magnitud) + " | " + text(row, R.id.textView_preliminar));
        }
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
