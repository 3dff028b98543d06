/*
 * Runs the main screen, which lists the Chilean quakes stored in the local database and opens a
 * detail screen for the one tapped. ChileanQuakeService does the loading, both on startup and on
 * pull-to-refresh, and reports back through event-bus messages rather than return values. The
 * success handler then reads every Quake row again and replaces the list adapter. The screen also
 * counts launches in the "Calificar" preferences to decide when to ask for a rating. The toolbar
 * menu and the navigation drawer lead to the map, the date filter, sharing, mail, settings and the
 * subscription dialog.
 */
package com.daldarel.chilesismos.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.daldarel.chilesismos.Dialog.DataPicker;
import com.daldarel.chilesismos.Dialog.Dialog_calificar;
import com.daldarel.chilesismos.Dialog.Dialog_suscripcion;
import com.daldarel.chilesismos.R;
import com.daldarel.chilesismos.adapters.QuakeAdapter;
import com.daldarel.chilesismos.events.MessageErrorEvent;
import com.daldarel.chilesismos.events.MessageSuccessEvent;
import com.daldarel.chilesismos.models.Quake;
import com.daldarel.chilesismos.models.QuakeDao;
import com.daldarel.chilesismos.rest.ChileanQuakeService;
import com.daldarel.chilesismos.tools.Util;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements DataPicker.DatePicketActivity,Dialog_calificar.dialogCalificarListener,Dialog_suscripcion.dialogSuscripcionListener, NavigationView.OnNavigationItemSelectedListener{

    private RecyclerView recView;
    private ProgressBar marker_progress;
    private LinearLayout layout_loading;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Assigned only at the end of onCreate; the refresh listener and the subscription callback
     * both call through it.
     */
    private ChileanQuakeService chileanQuakeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // With readAgain false, the preference defaults are written only if they have never been
        // applied, so user choices survive later launches.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        marker_progress = (ProgressBar) findViewById(R.id.marker_progress);
        layout_loading = (LinearLayout) findViewById(R.id.layout_loading);

        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);

        //SwipeRefreshLayout
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.DarkBlue,
                R.color.DarkRed,
                R.color.DarkGreen,
                R.color.DarkOrange);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts a new load; the spinner keeps turning until stopLoading runs from one of
                // the two event handlers.
                chileanQuakeService.runService();
            }
        });

        //RecyclerView
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recView = (RecyclerView) findViewById(R.id.list_view);
        recView.setHasFixedSize(true);
        recView.setLayoutManager(linearLayoutManager);
        recView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is enabled only while the first row is fully visible, so a
                // downward drag in the middle of the list scrolls the list instead of reloading
                // it.
                mSwipeRefreshLayout.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        // Ajustes para solicitar calificación
        SharedPreferences prefs;
        boolean estado;
        // The launch counter starts at 1, and each launch with estado still true adds one. Launch
        // one stores 2, launch two stores 3, and launch three sees 3 and shows the dialog instead
        // of counting. Once at 3, the counter stays there until the dialog is answered.
        prefs = this.getSharedPreferences("Calificar", Context.MODE_PRIVATE);
        estado = prefs.getBoolean("estado",true);
        if (estado){
            int cantidad = prefs.getInt("cantidad",1);
            if (cantidad == 3) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                Dialog_calificar dialogo = Dialog_calificar.newInstance();
                // Back and outside taps cannot dismiss the dialog, so the counter is changed only
                // through one of its three answers.
                dialogo.setCancelable(false);
                dialogo.show(fragmentManager, "tagCalificar");
            }else {
                cantidad++;
                modificarCantidad(cantidad);
            }
        }

        // Navigation Drawer
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        TextView version = (TextView) navigationView.getHeaderView(0).findViewById(R.id.textView_version);
        String versionName = "5.0.3";
        version.setText(versionName);

        // Carga de sismos
        chileanQuakeService = new ChileanQuakeService(daoSession);
        // Starts the first load. Its outcome reaches onMessageEvent, which hides layout_loading.
        chileanQuakeService.runService();
    }


    @Override
    @Subscribe
    public void onMessageEvent(MessageSuccessEvent event){
        // Runs first for any result, so the loading views and the refresh spinner stop even when
        // the service name matches neither branch.
        stopLoading();
        String service = event.message.getService();
        String message = event.message.getMessage();

        if(service.equals("chilesismos")){
            QuakeDao quakeDao = daoSession.getQuakeDao();
            List<Quake> quakeList = quakeDao.loadAll();
            // Each success builds a new adapter from the full table rather than merging rows, so
            // the list always mirrors whatever the database holds after the load.
            QuakeAdapter adapter = new QuakeAdapter(this, quakeList);
            adapter.setOnItemClickListner(new QuakeAdapter.OnClickListener() {
                @Override
                public void setOnClickListener(Quake t) {
                    Intent i = new Intent(MainActivity.this,InformeActivity.class);
                    // The whole Quake goes to InformeActivity as the "data" extra, so the detail
                    // screen does not need to query the database again.
                    i.putExtra("data",t);
                    startActivity(i);
                }
            });
            recView.setAdapter(adapter);
        }else if(service.equals("user")){
            Util.showShortToast(this, message);
        }
    }

    @Override
    @Subscribe
    public void onMessageEvent(MessageErrorEvent event){
        stopLoading();
        String service = event.message.getService();
        String message = event.message.getMessage();

        // Both services report errors the same way, as a short toast with the message text.
        if(service.equals("chilesismos")){
            Util.showShortToast(this, message);
        }else if(service.equals("user")){
            Util.showShortToast(this, message);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DialogFragment newFragment = null;
        switch (item.getItemId()) {
            // The same date picker is also reachable from the drawer's history item; the picked
            // date comes back through dateInfo.
            case R.id.action_filtro:
                newFragment = new DataPicker();
                newFragment.show(getSupportFragmentManager(), "datePicker");
                return true;

            case R.id.action_pais:
                Intent pais = new Intent(this, MapaActivity.class);
                startActivity(pais);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Shared by the success and error paths. Setting refreshing to false also ends a spinner that
     * a pull-to-refresh started.
     */
    private void stopLoading(){
        marker_progress.setIndeterminate(false);
        layout_loading.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }
    //Dialogo de fecha
    @Override
    public void dateInfo(int year, int month, int day) {

        String mes, dia, ano;

        // Pads to two digits. For example, month 3 and day 7 become "03" and "07", while 12 stays
        // "12". The year is passed unpadded.
        if(month < 10){
            mes = "0"+ String.valueOf(month);
        }else{
            mes = String.valueOf(month);
        }

        if(day < 10){
            dia = "0" + String.valueOf(day);
        }else{
            dia = String.valueOf(day);
        }

        ano = String.valueOf(year);

        // FiltroActivity receives the date as three separate string extras, not as a date object.
        Intent intent = new Intent(this, FiltroActivity.class);
        intent.putExtra("mes", mes);
        intent.putExtra("dia", dia);
        intent.putExtra("ano", ano);
        startActivity(intent);

    }
    //dialog_calificar

    @Override
    public void onDialogCalificarAceptar() {
        // The prompt is switched off before the store is opened, so it will not come back even
        // when no store app exists and the catch branch only shows a toast.
        modificarEstado(false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.daldarel.chilesismos"));
        try {
            startActivity(intent);
        }catch (ActivityNotFoundException ex){
            Util.showShortToast(this, "No tienes una tienda de aplicaciones instalada");
        }

    }

    @Override
    public void onDialogCalificarCancelar() {
        modificarEstado(false);

    }

    @Override
    public void onDialogCalificarMasTarde() {
        // Resetting the counter to 1 brings the dialog back on the third launch from now: 1
        // becomes 2, then 3, then the dialog shows.
        modificarCantidad(1);
    }


    /**
     * Stores the flag that onCreate checks before counting launches or showing the rating dialog;
     * false turns the prompt off for good.
     */
    private void modificarEstado(boolean b){
        SharedPreferences prefs;
        SharedPreferences.Editor editor;

        prefs = this.getSharedPreferences("Calificar", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putBoolean("estado", b);
        editor.apply();
    }

    /**
     * Writes the launch counter that onCreate compares with 3. apply() saves it in the background
     * without blocking the UI thread.
     */
    private void modificarCantidad(int c){
        SharedPreferences prefs;
        SharedPreferences.Editor editor;

        prefs = this.getSharedPreferences("Calificar", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt("cantidad", c);
        editor.apply();
    }

    //Dialog suscripción

    @Override
    public void onDialogSuscripcionAceptar(String email) {
        // Hands the entered address to the service; this method neither checks it nor shows a
        // result itself.
        chileanQuakeService.registerUser(email);
    }

    /**
     * Cancelling the subscription needs no action, since nothing was saved before the dialog
     * opened.
     */
    @Override
    public void onDialogSuscripcionCancelar() {

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press, so the first press closes it and only a later one
        // leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_global) {
            Intent pais = new Intent(this, MapaActivity.class);
            startActivity(pais);
        } else if (id == R.id.nav_historial) {
            DialogFragment newFragment = new DataPicker();
            newFragment.show(getSupportFragmentManager(), "datePicker");
        } else if (id == R.id.nav_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.mensaje_compartir));
            // A chooser lets the user pick the sharing app each time.
            startActivity(Intent.createChooser(intent, "Chile Sismos"));
        } else if (id == R.id.nav_send) {
            Intent mail = new Intent(Intent.ACTION_SENDTO);
            mail.setType("text/plain");
            mail.putExtra(Intent.EXTRA_SUBJECT,"Chile Sismos");
            mail.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.body));
            mail.setData(Uri.parse("mailto:contact@app.example"));
            mail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Without an app that handles mailto, startActivity throws ActivityNotFoundException,
            // which is turned into a toast instead of a crash.
            try {
                startActivity(Intent.createChooser(mail,"Chile Sismos"));
            }catch (ActivityNotFoundException ex){
                Toast.makeText(this,getResources().getString(R.string.sin_mail),Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_setting) {
            Intent setting = new Intent(this, SettingActivity.class);
            startActivity(setting);
        }else if (id == R.id.nav_sus) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Dialog_suscripcion dialogo = Dialog_suscripcion.newInstance();
            dialogo.setCancelable(false);
            dialogo.show(fragmentManager, "tagSuscribir");
        }

        // The drawer closes after every item, including ids that match no branch, and true marks
        // the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
