/*
 * Shows the preference screen inside the ad layout and starts or stops UpdateService whenever the
 * enableLock checkbox changes.
 */
package spbr.Lockscreen;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity{

	private CheckBoxPreference Check;
	private Intent svc;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admob_view);
		
		addPreferencesFromResource(R.xml.preferences);
		// One intent, carrying screen_state false, is used both to start and to stop the service.
		svc=new Intent(this, UpdateService.class);
		svc.putExtra("screen_state", false);
		
		Check = (CheckBoxPreference) findPreference("enableLock");
		Check.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if((Boolean) newValue)
					startService(svc);
				else
					stopService(svc);
				// Returning true lets the checkbox store its new value.
				return true;
			}
		});
	}

	
}
