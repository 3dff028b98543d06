package com.daldarel.chilesismos;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daldarel.chilesismos.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void firstLoadListsTheLatestQuakes() throws Exception {
        MainActivity activity = start(MainActivity.class, null);
        final RecyclerView list = activity.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null);

        assertEquals(15, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = row(list, 0);
        assertEquals("2026/12/16 22:22:33", ((TextView) first.itemView.findViewById(R.id.textView_fecha)).getText().toString());
        assertEquals("45 km al E de Iquique", ((TextView) first.itemView.findViewById(R.id.textView_lugar)).getText().toString());
        assertEquals("3.4 Ml", ((TextView) first.itemView.findViewById(R.id.textView_magnitud)).getText().toString());
        assertEquals("Preliminar", ((TextView) first.itemView.findViewById(R.id.textView_preliminar)).getText().toString());
    }
}
