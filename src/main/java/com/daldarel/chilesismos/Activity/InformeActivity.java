/*
 * Shows one quake passed in from the list. It fills text fields, places a marker colored by
 * magnitude once the map is ready, and slides the detail panel with a toggle button. Each share
 * button follows the same path. captureScreen stores a ShareImageListener and asks for storage
 * permission. acceptWriteExternal then takes a map snapshot, saves it as a PNG on external storage
 * and passes an Image to the stored listener, which shares through Facebook, Twitter or a system
 * chooser. If permission is denied or the map is not ready, it falls back to a plain text share.
 * The shared state is _map, listener, bitmap and oculto.
 */
package com.daldarel.chilesismos.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.daldarel.chilesismos.R;
import com.daldarel.chilesismos.events.MessageErrorEvent;
import com.daldarel.chilesismos.events.MessageSuccessEvent;
import com.daldarel.chilesismos.models.Image;
import com.daldarel.chilesismos.models.Quake;
import com.daldarel.chilesismos.tools.BaseActivityPermissionsDispatcher;
import com.daldarel.chilesismos.tools.Util;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class InformeActivity extends BaseActivity implements OnMapReadyCallback,
        PopupMenu.OnMenuItemClickListener {

    private MapFragment mapFragment;
    /**
     * Read once in onCreate and used by the text fields, the marker and every share message.
     */
    private Quake sismo;
    private GoogleMap _map;
    private LinearLayout layout_info, layout_root;
    /**
     * Hide-button state: true means the root is slid down. Every handler that animates sets it
     * first.
     */
    private boolean oculto = false;
    private Button hide;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Holds the latest map snapshot; each new snapshot overwrites it.
     */
    private Bitmap bitmap;
    /**
     * Set by captureScreen and read in the snapshot callback. A second tap before the snapshot
     * arrives replaces it, so only the last chosen target is used.
     */
    private ShareImageListener listener;


    /**
     * Receives the saved snapshot. Each of the three share buttons supplies its own target.
     */
    public interface ShareImageListener {
        void share(Image image);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informe);

        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layout_info = (LinearLayout) findViewById(R.id.layout_info);
        layout_root = (LinearLayout) findViewById(R.id.layout_root);

        TextView fecha = (TextView) findViewById(R.id.textView_fecha);
        TextView lugar = (TextView) findViewById(R.id.textView_lugar);
        TextView latitud = (TextView) findViewById(R.id.textView_latitud);
        TextView longitud = (TextView) findViewById(R.id.textView_longitud);
        TextView magnitud = (TextView) findViewById(R.id.textView_magnitud);
        TextView profundidad = (TextView) findViewById(R.id.textView_profundidad);

        mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, so _map stays null until then. My-location waits for it, and a
        // share before it sends the text only.
        mapFragment.getMapAsync(this);

        hide = (Button) findViewById(R.id.button_hide);
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the state first, then animates: a panel that was down slides up and is
                // marked shown, otherwise it slides down and is marked hidden.
                if (oculto == true) {
                    oculto = (oculto) ? false : true;

                    slideToTop(layout_info);

                } else {
                    oculto = (oculto) ? false : true;

                    slideToBottom(layout_info);
                }

            }
        });

        Bundle b = getIntent().getExtras();

        // Expects the Quake that FiltroActivity put under "data". Every later use of sismo depends
        // on it.
        sismo = (Quake) b.getSerializable("data");

        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");

        // Joda builds the DateTime in the device's default time zone, so the time shown follows
        // the phone's zone. The pattern uses 24-hour time, year first.
        DateTime dateTime = new DateTime(sismo.getDate());

        // Each value gets a ": " prefix.
        profundidad.setText(": " + sismo.getDepth() + " Km");
        fecha.setText(": " + dateTime.toString(fmt));
        lugar.setText(": " + sismo.getLocation());
        latitud.setText(": " + sismo.getLatitude().toString());
        longitud.setText(": " + sismo.getLongitude().toString());
        magnitud.setText(": " + sismo.getMagnitude());

        // Gets activity results through onActivityResult so the share dialog can finish its flow.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        createCustomAnimation();

        FloatingActionButton facebook = (FloatingActionButton) findViewById(R.id.button_facebook);
        FloatingActionButton twitter = (FloatingActionButton) findViewById(R.id.button_twitter);
        FloatingActionButton mas = (FloatingActionButton) findViewById(R.id.button_mas);


        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Every button goes through captureScreen, so the permission check and the
                // snapshot always come before the share.
                captureScreen(new ShareImageListener() {
                    @Override
                    public void share(Image image) {
                        sharedFacebook(image);
                    }
                });

            }
        });
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                captureScreen(new ShareImageListener() {

                    @Override
                    public void share(Image image) {
                        sharedTwitter(image);
                    }
                });
            }
        });
        mas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                captureScreen(new ShareImageListener() {
                    @Override
                    public void share(Image image) {
                        openShareImageDialog(image);
                    }
                });
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs on every focus gain and loss. Each call slides the panel down and marks it so. By this
     * point layout has given layout_info a real height, which it would not yet have in onCreate.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        oculto = true;
        slideToBottom(layout_info);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        _map = map;
        _map.getUiSettings().setMapToolbarEnabled(false);

        // Marker at the quake's epicenter, colored by magnitude
        MarkerOptions options = new MarkerOptions();

        options.position(new LatLng(sismo.getLatitude(), sismo.getLongitude()));


        // Only the first space-separated token is parsed. "5.2 Mw" gives 5.2, which is orange.
        // Below 4 is green, 4 up to but not including 6 is orange, and 6 or more is red. A token
        // that is not a number is caught, and the marker keeps the default icon with no snippet.
        String[] sep = sismo.getMagnitude().trim().split(
                " ");
        try {
            Double mag = Double.parseDouble(sep[0]);
            if (mag >= 4 && mag < 6) {

                options.snippet("Magnitud: " + sismo.getMagnitude())
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
            } else if (mag >= 6) {

                options.snippet("Magnitud: " + sismo.getMagnitude())
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            } else if (mag < 4) {

                options.snippet("Magnitud: " + sismo.getMagnitude())
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The title is set whatever happened with the magnitude parse.
        options.title(sismo.getLocation());

        Marker marker = _map.addMarker(options);
        // Opens the title and snippet bubble at once instead of waiting for a tap.
        marker.showInfoWindow();

        // Centers on the epicenter at zoom level 5 without animation.
        _map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(sismo.getLatitude(), sismo.getLongitude()), 5));
        // The location permission is requested only here, after _map is set, so acceptLocation can
        // use it.
        BaseActivityPermissionsDispatcher.showLocationWithCheck(this);
    }

    @Override
    public void onLocationDenied() {
        Util.showShortToast(this, getString(R.string.permission_location_denied));
    }

    @Override
    public void onLocationNeverAskAgain() {
        Util.showShortToast(this, getString(R.string.permission_location_never_askagain));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the action bar shows no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        boolean ok = false;
        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow acts like the back button.
                super.onBackPressed();
                ok = true;
                break;

            default:
                ok = super.onOptionsItemSelected(item);
                break;
        }

        return ok;
    }

    @Override
    public void acceptLocation() {
        // Reached only through the request made in onMapReady, when _map is already assigned.
        _map.setMyLocationEnabled(true);
    }


    public void slideToTop(View view) {
        // Resets the root to its normal position at full alpha over 700 ms. The button label
        // changes only when the animation ends.
        layout_root.animate().translationY(0).alpha(1)
                .setDuration(700).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);


                hide.setText("Ocultar");


            }
        });
    }

    public void slideToBottom(View view) {

        // Moves the whole root down by the height of the given view
        layout_root.animate().translationY(view.getHeight()).alpha(1)
                .setDuration(700).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Set at the end of the animation, like the label in slideToTop.
                hide.setText("Detalles");


            }
        });
    }

    public void captureScreen(ShareImageListener list) {
        // Stored before the permission request because the outcome comes back in a separate
        // callback.
        listener = list;

        BaseActivityPermissionsDispatcher.showWriteExternalWithCheck(this);
    }

    @Override
    public void acceptWriteExternal() {
        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {

            @Override
            public void onSnapshotReady(Bitmap snapshot) {

                bitmap = snapshot;

                // Uses the inherited timestamp helper so each capture gets its own file at the
                // root of external storage.
                String filename = getCurrentTimeStamp() + ".png";

                File sd = new File(Environment.getExternalStorageDirectory() + File.separator + filename);


                try {
                    sd.createNewFile();

                    FileOutputStream out = new FileOutputStream(sd);

                    // PNG is lossless, so Android ignores the quality value of 90.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

                    out.flush();
                    out.close();

                    // The Image carries both the bitmap and the path: Facebook uses the bitmap,
                    // while Twitter and the chooser use the file path.
                    listener.share(new Image(bitmap, sd.getAbsolutePath()));


                } catch (Exception e) {
                    // Any failure while creating or writing the file ends here, and the listener
                    // is not called.
                    Toast.makeText(InformeActivity.this, "No se pudo crear la imagen", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // If the map is not ready yet, no snapshot is possible, so only the text is shared.
        if (_map != null) {
            _map.snapshot(callback);
        } else {
            sharedText();
        }
    }

    @Override
    public void onWriteExternalDenied() {
        Util.showShortToast(this, getString(R.string.permission_write_external_denied));
        // Denying permission still shares the text rather than doing nothing.
        sharedText();
    }

    @Override
    public void onWriteExternalNeverAskAgain() {
        Util.showShortToast(this, getString(R.string.permission_write_external_never_askagain));
        sharedText();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false: no popup item is handled here.
        return false;
    }

    /**
     * The fallback used whenever there is no image: it sends the location and magnitude as plain
     * text through the system chooser.
     */
    private void sharedText() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Sismo a " + sismo.getLocation() + ", Magnitud: " + sismo.getMagnitude() + ". Descarga Chile Sismos app.example/descarga");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Chile Sismos"));
    }

    private void sharedTwitter(Image image) {


        File myImageFile = new File(image.getPath());
        // Builds a file Uri from the saved path, which the tweet composer attaches with the same
        // text as the other shares.
        Uri myImageUri = Uri.fromFile(myImageFile);

        TweetComposer.Builder builder = new TweetComposer.Builder(this)
                .text("Sismo a " + sismo.getLocation() + ", Magnitud: " + sismo.getMagnitude() + ". Descarga Chile Sismos app.example/descarga")
                .image(myImageUri);

        builder.show();
    }

    private void sharedFacebook(Image image) {

        // If the share dialog cannot be shown, the user gets a toast instead.
        if (ShareDialog.canShow(ShareLinkContent.class)) {


            // Shares the in-memory bitmap, not the saved file.
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(image.getBitmap())
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();

            shareDialog.show(content);
        } else {
            Util.showShortToast(this, "No tienes instalada la aplicación de Facebook");
        }
    }

    public void openShareImageDialog(Image image) {


        if (!image.getPath().equals("")) {
            final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);


            final ContentValues values = new ContentValues(2);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.DATA, image.getPath());
            // Registers the saved PNG with MediaStore to get a content Uri, which is sent as a
            // one-item list along with the share text.
            final Uri contentUriFile = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.setType("image/png");
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(contentUriFile);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, "Sismo a " + sismo.getLocation() + ", Magnitud: " + sismo.getMagnitude() + ". Descarga Chile Sismos app.example/descarga");
            startActivity(Intent.createChooser(intent, "Chile Sismos"));
        } else {
            sharedText();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the Facebook callback manager after the base class has seen them.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Subscribe
    public void onMessageEvent(MessageSuccessEvent event) {
    }

    @Override
    @Subscribe
    public void onMessageEvent(MessageErrorEvent event) {
    }

    private void createCustomAnimation() {
        final FloatingActionMenu menu3 = (FloatingActionMenu) findViewById(R.id.menu3);


        AnimatorSet set = new AnimatorSet();

        // The toggle icon shrinks from 1.0 to 0.2 in 50 ms, then grows back in 150 ms, starting
        // after the shrink.
        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(menu3.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(menu3.getMenuIconView(), "scaleY", 1.0f, 0.2f);

        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(menu3.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(menu3.getMenuIconView(), "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);

        scaleInX.setDuration(150);
        scaleInY.setDuration(150);

        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // At the start of the grow step, the icon is swapped to a close icon when the menu
                // is open, or to the share icon when it is closed.
                menu3.getMenuIconView().setImageResource(menu3.isOpened()
                        ? R.drawable.ic_close
                        : R.drawable.ic_share_variant_white_24dp);
            }
        });

        set.play(scaleOutX).with(scaleOutY);
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        // The overshoot tension of 2 makes the icon pass full size briefly before it settles.
        set.setInterpolator(new OvershootInterpolator(2));

        menu3.setIconToggleAnimatorSet(set);
    }
}
