package com.daldarel.chilesismos.models;

import android.graphics.Bitmap;

/**
 * A map snapshot and the path of the PNG it was saved to.
 */
public class Image {

    private Bitmap bitmap;
    private String path;

    public Image(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPath() {
        return path;
    }
}
