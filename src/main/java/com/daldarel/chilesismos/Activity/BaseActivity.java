/*
 * Every screen built on this class gets a greenDAO session on the database "chilesismos-db" in
 * onCreate. It is registered on the default EventBus only between onStart and onStop, so the two
 * abstract onMessageEvent methods see events only while the screen is started. Permission results
 * go through BaseActivityPermissionsDispatcher, which calls back the write-external and location
 * hooks declared here. Those hooks do nothing by default, and both rationale hooks proceed at
 * once, so a subclass overrides only the outcomes it needs.
 */
package com.daldarel.chilesismos.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.daldarel.chilesismos.events.MessageErrorEvent;
import com.daldarel.chilesismos.events.MessageSuccessEvent;
import com.daldarel.chilesismos.models.DaoMaster;
import com.daldarel.chilesismos.models.DaoSession;
import com.daldarel.chilesismos.tools.BaseActivityPermissionsDispatcher;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import permissions.dispatcher.PermissionRequest;

/**
 * Base of the app's screens: opens the quake database session, listens to the services' events
 * while started, and receives the permission outcomes that BaseActivityPermissionsDispatcher
 * routes.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null until BaseActivity.onCreate has run, so a subclass must call super.onCreate before it
     * touches the session; each activity instance opens its own session.
     */
    protected DaoSession daoSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DevOpenHelper drops and recreates every table when the schema version changes, so stored
        // quakes do not survive an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "chilesismos-db", null);
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop; EventBus rejects registering the
        // same subscriber twice, so it must not also be registered elsewhere.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop so that no event reaches a stopped screen.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * A subclass's handlers for both event types run only while it is registered, between onStart
     * and onStop.
     */
    public abstract void onMessageEvent(MessageSuccessEvent event);

    public abstract void onMessageEvent(MessageErrorEvent event);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher matches requestCode to the permission it asked for and calls the accept,
        // denied or never-ask-again hook below.
        BaseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Now as "yyyyMMdd_HHmmss", the name of a saved snapshot.
     */
    protected String getCurrentTimeStamp() {
        // Uses the default locale and time zone, and the field order from year down to seconds
        // makes the names sort in time order.
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    public void acceptWriteExternal() {
    }

    public void showRationaleForWriteExternal(PermissionRequest request) {
        // No rationale is shown; the system prompt appears again straight away.
        request.proceed();
    }

    public void onWriteExternalDenied() {
    }

    public void onWriteExternalNeverAskAgain() {
    }

    public void acceptLocation() {
    }

    public void showRationaleForLocation(PermissionRequest request) {
        // Same as the write-external case: the location request goes ahead without explanation.
        request.proceed();
    }

    public void onLocationDenied() {
    }

    public void onLocationNeverAskAgain() {
    }
}
