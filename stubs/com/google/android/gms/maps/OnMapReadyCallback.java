/*
 * Stand-in for Google Maps (stubs/): the Play services map renderer cannot run here. It keeps what
 * the app gives the map so that a test can read it, and draws nothing.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
