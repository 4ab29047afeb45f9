package spbr.Lockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Listens for the screen going off and then brings up the lock screen, so that the lock is
 * there when the screen comes back on.
 */
public class UpdateService extends Service {

	private BroadcastReceiver mReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		// The receiver does not open the lock itself; it starts this service again with
		// screen_state true, and onStartCommand opens the lock.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Intent svc = new Intent(context, UpdateService.class);
				svc.putExtra("screen_state", true);
				context.startService(svc);
			}
		};
		// Screen-off is delivered only to receivers registered at run time, so the lock is armed
		// only while this service exists.
		registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Started from settings the extra is false, and the service only goes on listening.
		if (intent != null && intent.getBooleanExtra("screen_state", false)) {
			Intent lock = new Intent(this, Lockpick.class);
			// The activity is started from a service, not an activity, so it needs a task of its
			// own.
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(lock);
		}
		// After the system kills and restarts the service, the intent is null; the check above
		// then only re-registers the listener.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Without this, screen-off would still start the service after it was stopped.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
