/*
 * Builds SettingsActivity and works through its two list items. Clicking the first item starts
 * UpdateService with `screen_state` false, and clicking it again stops the service. Clicking the
 * second item opens a dialog whose third entry stores "5" under `diffPref`.
 */
package spbr.Lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void enablesTheLockAndStoresTheDifficulty() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Runs work posted to the main looper, so the list is filled before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.getListView();
		assertEquals(2, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
		assertFalse(started.getBooleanExtra("screen_state", true));
		// The first click only starts the service; it does not also stop one.
		assertNull(shadowOf(activity).getNextStoppedService());

		list.performItemClick(null, 0, 0);
		assertEquals(UpdateService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());

		list.performItemClick(null, 1, 1);
		AlertDialog difficulties = (AlertDialog) ShadowDialog.getLatestDialog();
		// Position 2 in the dialog is the entry whose stored value is "5".
		difficulties.getListView().performItemClick(null, 2, 2);
		// The preference posts the dismiss to the dialog's window, which is not attached here.
		difficulties.dismiss();
		// Runs the posted preference update before the stored value is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5", PreferenceManager.getDefaultSharedPreferences(activity).getString("diffPref", null));
	}
}
