/*
 * Stand-in for B4A's ServiceHelper, written from this app's calls: starts the modules' services and
 * holds their starts back until the process is set up (init).
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.content.Intent;
import anywheresoftware.b4a.BA;

public class ServiceHelper {
	private final android.app.Service service;

	public ServiceHelper(android.app.Service service) {
		this.service = service;
	}

	/** The process is set up: the starts held back run now, and later ones at once. */
	public static void init() {
		StarterHelper.ready = true;
		for (Runnable start : StarterHelper.waiting.toArray(new Runnable[0]))
			start.run();
	}

	public void StopAutomaticForeground() {
		service.stopForeground(android.app.Service.STOP_FOREGROUND_REMOVE);
	}

	public static class StarterHelper {
		static boolean ready;
		static final java.util.ArrayDeque<Runnable> waiting = new java.util.ArrayDeque<>();

		/** The receivers of this app start their services in the background (foreground false). */
		public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> ba) {
			context.startService(intent);
		}

		/** Whether service_create can be raised now; if not, onStartCommand answers false too. */
		public static boolean startFromServiceCreate(BA ba, boolean b) {
			return ready;
		}

		public static boolean onStartCommand(BA ba, Runnable handleStart) {
			if (ready)
				handleStart.run();
			return ready;
		}

		public static void addWaitForLayout(Runnable start) {
			waiting.add(start);
			if (ready)
				start.run();
		}

		public static void removeWaitForLayout() {
			waiting.poll();
		}

		/** The intent that a _BR receiver wrapped in "b4a_internal_intent", or else the one given. */
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper service, BA ba) {
			IntentWrapper iw = new IntentWrapper();
			iw.setObject(intent != null && intent.hasExtra("b4a_internal_intent")
					? intent.getParcelableExtra("b4a_internal_intent") : intent);
			return iw;
		}
	}
}
