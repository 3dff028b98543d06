/*
 * Stand-in for Google Maps (stubs/): the Play services map renderer cannot run here. It keeps what
 * the app gives the map so that a test can read it, and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
