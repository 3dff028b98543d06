/*
 * Shows quakes as markers on a Google map. At first it draws the Chilean quakes stored in the
 * local database; the switch toggles to world quakes downloaded as JSON through RestMundial and
 * back again. Both drawing methods clear the map, colour each marker by magnitude band and move
 * the camera. They do nothing until onMapReady has set _map. The download keeps its results in
 * sismos_mundial and shows pDialog while it runs.
 */
package com.daldarel.chilesismos.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.daldarel.chilesismos.R;
import com.daldarel.chilesismos.events.MessageErrorEvent;
import com.daldarel.chilesismos.events.MessageSuccessEvent;
import com.daldarel.chilesismos.models.Quake;
import com.daldarel.chilesismos.models.QuakeDao;
import com.daldarel.chilesismos.models.Sismo_mundial;
import com.daldarel.chilesismos.rest.RestMundial;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapaActivity extends BaseActivity implements OnMapReadyCallback, CompoundButton.OnCheckedChangeListener {

    private MapFragment mapFragment;
    private GoogleMap _map;
    /**
     * Replaced with a new list at the start of each download, so mostrarMundo draws only the
     * latest fetch.
     */
    private ArrayList<Sismo_mundial> sismos_mundial;
    /**
     * Created for each download; onDestroy and both response callbacks dismiss it.
     */
    private ProgressDialog pDialog;
    private List<Quake> chile_quakes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mundo);


        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.switch_compat);
        switchCompat.setSwitchPadding(10);
        // The activity itself handles the switch; see onCheckedChanged.
        switchCompat.setOnCheckedChangeListener(this);

//---------------------------------------- CONFIGURACIONES DE GOOGLE MAP------------------------------------------

        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);

        //espero a que el mapa cargue
        mapFragment.getMapAsync(this);
    }

    /**
     * Events from the quake service reach this screen but are ignored; the map reads the database
     * directly.
     */
    @Override
    @Subscribe
    public void onMessageEvent(MessageSuccessEvent event){}

    @Override
    @Subscribe
    public void onMessageEvent(MessageErrorEvent event){}

    @Override
    protected void onDestroy() {
        // A feed still loading must not leave its dialog on a closed screen.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // _map is null until this callback, and both drawing methods draw nothing before it, so
        // drawing starts here.
        _map = map;
        showChileQuakes();
    }

//------------------------------------------ OPTIONS MENU CREATE------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       // Returning true without inflating anything shows an options menu with no items.
       return true;
    }

    //------------------------------------------ OPTIONS MENU SELECTED------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         return super.onOptionsItemSelected(item);
    }


//-----------------------------------OBTENER SISMOS MUNDIALES --------------------------------------------------------


    public void getPublicTimeline(){

        //progressbar
        pDialog = new ProgressDialog(this);
        // The dialog is made non-cancelable, so it stays up until a callback or onDestroy
        // dismisses it.
        pDialog.setMessage(getResources().getString(R.string.cargando));
        pDialog.show();
        pDialog.setCancelable(false);
        //------------------------------------------
        sismos_mundial = new ArrayList<>();
        // The request is asynchronous, and the callbacks below run when the response arrives. Each
        // call replaces the list above, so toggling the switch on again always downloads a fresh
        // copy.
        RestMundial.get("", null, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    // Each element of "features" holds a "properties" object with the event
                    // details and a "geometry" object with its coordinates.
                    JSONArray features = response.getJSONArray("features");

                    for(int i = 0; i<features.length(); i++) {

                        Sismo_mundial sismo = new Sismo_mundial();

                        JSONObject properties = features.getJSONObject(i).getJSONObject("properties");
                        JSONObject geometry = features.getJSONObject(i).getJSONObject("geometry");

                        //formateo fecha
                        Date date = new Date(properties.getLong("time"));
                        final String FORMAT = "yyyy-MM-dd HH:mm:ss";
                        // Epoch milliseconds are formatted in the device's default time zone.
                        SimpleDateFormat formatter = new SimpleDateFormat(FORMAT);
                        String new_date = formatter.format(date);

                        //guardo todos los datos
                        sismo.setFecha(new_date);
                        sismo.setLugar(properties.getString("place"));
                        sismo.setMagnitud(properties.getDouble("mag"));
                        sismo.setType(properties.getString("magType"));
                        sismo.setUrl(properties.getString("url"));

                        // The coordinate array is read in the order longitude, latitude, depth.
                        JSONArray coordinates = geometry.getJSONArray("coordinates");
                        sismo.setLongitud(coordinates.getDouble(0));
                        sismo.setLatitud(coordinates.getDouble(1));
                        sismo.setProfundidad(coordinates.getDouble(2));

                        sismos_mundial.add(sismo);

                    }

                    // The dialog is closed before drawing, once every feature has been parsed.
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                    mostrarMundo();

                } catch (JSONException e) {
                    // Any missing or mistyped field ends the whole parse; the dialog is closed and
                    // mostrarMundo is not called, so the previous markers stay on the map.
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed request shows a toast and leaves the map unchanged.
                Toast.makeText(MapaActivity.this, "Error del servidor, inténtelo nuevamente", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

            }

        });
    }

    /**
     * Reloads every stored quake and redraws the map from scratch. It is called when the map
     * becomes ready and whenever the switch is turned off.
     */
    public void showChileQuakes(){
        if (_map == null) {
            return;
        }
        QuakeDao quakeDao = daoSession.getQuakeDao();
        List<Quake> quakeList = quakeDao.loadAll();
        _map.clear();
        for (Quake quake: quakeList) {

            MarkerOptions markerOptions = new MarkerOptions();

            // The stored magnitude is text, and only its first token is parsed. For example, "4.5
            // Ml" gives 4.5, which falls in the orange band. Text that does not parse throws
            // NumberFormatException, and that quake gets no marker while the loop goes on.
            String[] sep = quake.getMagnitude().trim().split(" ");

            try {
                Double mag = Double.parseDouble(sep[0]);
                // Bands are green below 4, orange from 4 up to but not including 6, and red from 6
                // up. For example, 6.0 is red and 5.9 is orange.
                if (mag >= 4 && mag < 6) {
                    markerOptions.snippet("Magnitud: " + quake.getMagnitude())
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
                } else if (mag >= 6) {
                    markerOptions.snippet("Magnitud: " + quake.getMagnitude())
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                } else if (mag < 4) {
                    markerOptions.snippet("Magnitud: " + quake.getMagnitude())
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                }

                _map.addMarker(markerOptions
                        .position(new LatLng(quake.getLatitude(), quake.getLongitude()))
                        .title(quake.getLocation()));
            }catch (NumberFormatException ex){
                ex.printStackTrace();
            }
        }
        // The camera moves to a fixed point at zoom 3.5; the world view uses the same point at
        // zoom 1.
        _map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-35.111,-70.984),3.5f));
    }

    /**
     * Draws the downloaded world quakes with the same colour bands. Here the snippet adds the
     * magnitude type, for example "Magnitud: 5.2 mb".
     */
    public void mostrarMundo(){
        if (_map == null) {
            return;
        }
        _map.clear();
        for (Sismo_mundial sismo: sismos_mundial) {

            MarkerOptions markerOptions = new MarkerOptions();

            // The magnitude is already numeric here, so unlike showChileQuakes no parsing or
            // skipping is needed.
            Double mag = sismo.getMagnitud();

            if (mag >= 4 && mag < 6) {
                markerOptions.snippet("Magnitud: " + sismo.getMagnitud() + " " + sismo.getType())
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
            } else if (mag >= 6) {
                markerOptions.snippet("Magnitud: " + sismo.getMagnitud() + " " + sismo.getType())
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            } else if (mag < 4) {
                markerOptions.snippet("Magnitud: " + sismo.getMagnitud() + " " + sismo.getType())
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            }

            _map.addMarker(markerOptions
                    .position(new LatLng(sismo.getLatitud(), sismo.getLongitud()))
                    .title(sismo.getLugar()));
        }
        // Zoom 1 is wide enough to show the whole world's markers around the same centre.
        _map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-35.111,-70.984),1f));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch on always downloads anew. Turning it off clears the world markers by
        // redrawing the local quakes.
        if(isChecked) {
            getPublicTimeline();
        }else{
            showChileQuakes();
        }
    }
}
