/*
 * Settings screen built from the preferences XML resource; KEY_PREF_MAGNITUDE names the
 * minimum-magnitude preference that the push service reads.
 */
package com.daldarel.chilesismos.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.daldarel.chilesismos.R;

public class SettingFragment extends PreferenceFragment {

    public static final String KEY_PREF_MAGNITUDE = "pref_magnitud";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

}
