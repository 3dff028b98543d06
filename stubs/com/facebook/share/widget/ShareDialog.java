/*
 * Stand-in for the Facebook SDK (stubs/): a social sign-in and share service is not rebuilt here.
 * It can show only where the Facebook app is installed, and hands the photo to that app.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

    private static final String FACEBOOK_APP = "com.facebook.katana";
    private static Context context;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
    }

    public static boolean canShow(Class<?> contentType) {
        try {
            return context != null && context.getPackageManager().getPackageInfo(FACEBOOK_APP, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void show(SharePhotoContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(FACEBOOK_APP);
        intent.setType("image/png");
        intent.putExtra("photo", content.getPhotos().get(0).getBitmap());
        activity.startActivity(intent);
    }
}
