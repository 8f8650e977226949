/*
 * Preference screen that only runs the base onCreate and loads no preferences itself.
 */
package coke.wallpaper.manypics.lwp;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class MyPreferencesActivity extends PreferenceActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
