/*
 * Finds the launcher activity by resolving a MAIN/LAUNCHER intent limited to this package. It then
 * loads the class by name, builds it with that same intent and prints each top-level preference's
 * title with either its checked state or its chosen entry text. The code assumes that the activity
 * is a PreferenceActivity and that every preference is either a checkbox or a list preference; any
 * other type fails the casts.
 */
package spbr.Lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the app as the home screen would, in Robolectric (there is no device here), and prints
 * what its first screen shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	@SuppressWarnings({"deprecation", "unchecked"})
	public void launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		// The unchecked cast is why the warning is suppressed; the class name comes from the
		// resolved activity info.
		Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
		// Runs posted work so the preference screen is complete before it is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		PreferenceScreen screen = ((PreferenceActivity) activity).getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference preference = screen.getPreference(i);
			// For a list preference, `getEntry()` gives the label of the stored value, not the
			// value itself.
			Object value = preference instanceof CheckBoxPreference ? ((CheckBoxPreference) preference).isChecked()
					: ((ListPreference) preference).getEntry();
			System.out.println(preference.getTitle() + ": " + value);
		}
	}
}
