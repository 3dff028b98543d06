/*
 * Uses SettingFragment as the whole content of the screen, with no layout of its own.
 */
package com.daldarel.chilesismos.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.daldarel.chilesismos.fragments.SettingFragment;

/**
 * Shows the notification settings of SettingFragment.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation onCreate runs again, and replace swaps out any fragment already in the
        // content container instead of stacking a second one.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingFragment())
                .commit();
    }
}
