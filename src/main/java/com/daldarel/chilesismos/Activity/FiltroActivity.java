/*
 * Lists the quakes for one date and lets the user pick another date. onCreate reads the year,
 * month and day extras and starts a request on ChileanQuakeService. The result comes back as an
 * event-bus message. On success, the list is rebuilt from every Quake row in the inherited
 * daoSession, not from the message text. On error, a toast is shown. The menu opens a DataPicker,
 * and its dateInfo callback shows the loader again and reruns the same service. stop() hides the
 * loader whenever either event arrives.
 */
package com.daldarel.chilesismos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.daldarel.chilesismos.Dialog.DataPicker;
import com.daldarel.chilesismos.R;
import com.daldarel.chilesismos.adapters.QuakeAdapter;
import com.daldarel.chilesismos.events.MessageErrorEvent;
import com.daldarel.chilesismos.events.MessageSuccessEvent;
import com.daldarel.chilesismos.models.Quake;
import com.daldarel.chilesismos.models.QuakeDao;
import com.daldarel.chilesismos.models.Sismo;
import com.daldarel.chilesismos.rest.ChileanQuakeService;
import com.daldarel.chilesismos.tools.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FiltroActivity extends BaseActivity implements DataPicker.DatePicketActivity {

    /**
     * Together with marker_progress, this is the loading indicator. dateInfo shows it and stop()
     * hides it.
     */
    private LinearLayout layout_loading;
    private ProgressBar marker_progress;
    private RecyclerView recView;
    /**
     * Built once in onCreate and reused by dateInfo, so every later search goes through the same
     * instance.
     */
    private ChileanQuakeService service;
    private ArrayList<Sismo> sismos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtro);
        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        marker_progress = (ProgressBar) findViewById(R.id.marker_progress);
        layout_loading = (LinearLayout) findViewById(R.id.layout_loading);

        recView = (RecyclerView) findViewById(R.id.list_view);
        recView.setHasFixedSize(true);
        recView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The launching intent must carry the string extras ano, mes and dia. They are passed in
        // year, month, day order.
        Bundle b = getIntent().getExtras();

        service = new ChileanQuakeService(daoSession);

        service.runService(b.getString("ano"), b.getString("mes"), b.getString("dia"));

    }

    @Override
    @Subscribe
    public void onMessageEvent(MessageSuccessEvent event) {
        // This runs before the service name is checked, so a success event from any service hides
        // the loader.
        stop();
        String service = event.message.getService();

        String response = event.message.getMessage();


        // Only replies tagged chilesismos rebuild the list. Each one creates a new adapter that
        // replaces the previous one.
        if (service.equals("chilesismos")) {

            QuakeDao quakeDao = daoSession.getQuakeDao();
            List<Quake> quakeList = quakeDao.loadAll();

            QuakeAdapter adapter = new QuakeAdapter(this, quakeList);
            adapter.setOnItemClickListner(new QuakeAdapter.OnClickListener() {
                @Override
                public void setOnClickListener(Quake sismo) {
                    // The tapped Quake travels as the extra "data". InformeActivity reads it back
                    // with getSerializable, so Quake must stay Serializable.
                    Intent i = new Intent(FiltroActivity.this, InformeActivity.class);
                    i.putExtra("data", sismo);
                    startActivity(i);
                }
            });
            recView.setAdapter(adapter);

        }


    }

    @Override
    @Subscribe
    public void onMessageEvent(MessageErrorEvent event) {
        stop();
        // Same filter as the success handler, but the loader has already been hidden for any
        // service.
        if (event.message.getService().equals("chilesismos")) {

            Util.showShortToast(this, "Servicio en mantención, por favor intente nuevamente");

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filtro, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean ok = true;
        switch (item.getItemId()) {

            // The chosen date comes back later through dateInfo, not here.
            case R.id.action_editar:
                DialogFragment newFragment = new DataPicker();
                newFragment.show(getSupportFragmentManager(), "datePicker");
                break;

            default:
                // Every other item, including the home arrow, goes to the base class.
                ok = super.onOptionsItemSelected(item);
                break;
        }
        return ok;
    }

    private void stop() {
        marker_progress.setIndeterminate(false);
        layout_loading.setVisibility(View.GONE);

    }

    @Override
    public void dateInfo(int year, int month, int day) {

        String mes, dia, ano;
        // Pads month and day to two digits: month 3 gives "03", and 11 stays "11". The year is
        // never padded.
        if (month < 10) {
            mes = "0" + String.valueOf(month);
        } else {
            mes = String.valueOf(month);
        }


        if (day < 10) {
            dia = "0" + String.valueOf(day);
        } else {
            dia = String.valueOf(day);
        }
        ano = String.valueOf(year);

        // The loader is shown before the request, and stop() hides it when the reply event
        // arrives.
        marker_progress.setIndeterminate(true);
        layout_loading.setVisibility(View.VISIBLE);

        service.runService(ano, mes, dia);
    }
}
