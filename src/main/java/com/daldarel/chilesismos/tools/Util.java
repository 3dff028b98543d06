/*
 * Static helpers that show a short or long Toast with the given text.
 */
package com.daldarel.chilesismos.tools;

import android.content.Context;
import android.widget.Toast;

public class Util {
    public static void showShortToast(Context c, String mensaje){
        Toast.makeText(c,mensaje, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context c, String mensaje){
        Toast.makeText(c,mensaje, Toast.LENGTH_LONG).show();
    }
}
