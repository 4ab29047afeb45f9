/*
 * Starts UpdateService with `screen_state` false and checks that no activity opens. A screen-off
 * broadcast then makes the registered receiver start the service again with the extra set to true.
 * The test hands that recorded intent to `onStartCommand` itself, which opens Lockpick in a new
 * task. After the service is destroyed, its receiver is unregistered, so the same broadcast starts
 * nothing.
 */
package spbr.Lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	@Test
	public void screenOffBringsUpTheLockWhileTheServiceRuns() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication shadowApp = shadowOf(app);
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class,
				new Intent(app, UpdateService.class).putExtra("screen_state", false)).create().startCommand(0, 1);
		assertNull(shadowApp.getNextStartedActivity());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Delivers the pending broadcast to the receiver.
		shadowOf(Looper.getMainLooper()).idle();
		Intent again = shadowApp.getNextStartedService();
		assertTrue(again.getBooleanExtra("screen_state", false));
		service.get().onStartCommand(again, 0, 2);
		Intent lock = shadowApp.getNextStartedActivity();
		assertEquals(Lockpick.class.getName(), lock.getComponent().getClassName());
		// An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		service.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowApp.getNextStartedService());
	}
}
