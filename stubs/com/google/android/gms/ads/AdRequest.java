/*
 * Stand-in for AdMob (stubs/): an ad service is not rebuilt here. A request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
