/*
 * Stand-in for the B4A runtime's BA, written from this app's calls: one for each module, it holds
 * the module's subs by name and raises its events through reflection.
 */
package anywheresoftware.b4a;

import java.lang.reflect.Method;
import java.util.HashMap;

public class BA {
	public static android.content.Context applicationContext;
	public final String className;
	public final HashMap<String, Method> htSubs = new HashMap<>();
	public android.app.Service service;
	private boolean paused = true;

	public BA(android.content.Context context, Object layout, BA sharedProcessBA, String packageName, String className) {
		this.className = className;
		applicationContext = context.getApplicationContext();
		anywheresoftware.b4a.keywords.Common.Density = context.getResources().getDisplayMetrics().density;
	}

	/** Registers every sub of the module under its name without the leading "_". */
	public void loadHtSubs(Class<?> module) {
		for (Method m : module.getDeclaredMethods())
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(), m);
	}

	/** This runtime has no debugger shell: the modules always run their own code. */
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/** Calls the sub named event, in any case; a paused module's subs run only when allowDuringPause. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
		Method sub = htSubs.get(event.toLowerCase());
		if (sub == null && throwErrorIfMissing)
			throw new RuntimeException("Sub " + event + " was not found.");
		if (sub == null || (paused && !allowDuringPause))
			return null;
		try {
			return sub.invoke(null, params);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void setActivityPaused(boolean value) {
		paused = value;
	}

	/** Runs the module's sub named after the hook, if it has one. */
	public boolean runHook(String hook, Object target, Object[] args) {
		return raiseEvent2(target, true, hook, false, args) != null;
	}

	public static void LogInfo(String text) {
		android.util.Log.i("B4A", text);
	}

	/** The index of the first value equal to test, or -1. */
	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++)
			if (values[i].equals(test))
				return i;
		return -1;
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	/** Without trailing zeros: 0.0 gives "0", 0.67410 gives "0.6741". */
	public static String NumberToString(double value) {
		return new java.math.BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
	}
}
