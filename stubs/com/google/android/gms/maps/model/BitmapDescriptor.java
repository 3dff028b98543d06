/*
 * Stand-in for Google Maps (stubs/): the Play services map renderer cannot run here. It keeps what
 * the app gives the map so that a test can read it, and draws nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    /** Stand-in only: the hue of the default marker it draws. */
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
