/*
 * Every action ends in run(), which drains the main looper and then the service starts, service
 * stops and activity starts that Robolectric recorded, one at a time, until none are left. This
 * lets chains finish before the widget is printed, such as a broadcast that starts a service which
 * then updates the widget or starts an activity. Service controllers are kept per component, so a
 * second start reaches the same instance. The constructor puts the app's statics back to their
 * defaults and routes each MediaPlayer data source back to an asset name through clip.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The launcher's part under Robolectric, and nothing of the app's: it places the app's widget,
 * delivers the broadcasts, runs the services and activities that the app starts or stops, and taps
 * the widget's views. The start command takes the steps in order, printing the widget after each:
 * mvn -B -q test -Dtest=Launcher -Dsteps=labNext,labSound,wait
 * A step is a view to tap, "wait" (a clip's length passes), "remove" (the widget is removed) or
 * "open" (the app is opened from the launcher). Clips have no sound here; each lasts CLIP_MS.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	/**
	 * This is the only widget id that gets bound, and the only one that broadcast lists.
	 */
	public static final int ID = 1;
	/**
	 * Every data source reports this duration, and play advances the looper by exactly this much,
	 * so a clip that has started reaches its end.
	 */
	public static final long CLIP_MS = 3000;
	public final Application app = RuntimeEnvironment.getApplication();
	final AppWidgetManager widgets = AppWidgetManager.getInstance(app);
	/**
	 * Keyed by component, so a later start of the same service reuses its controller instead of
	 * creating a second instance; an entry is removed when its service is stopped.
	 */
	final Map<ComponentName, ServiceController<?>> running = new HashMap<>();
	/**
	 * The last activity that run built; start compares it before and after each step so that it
	 * prints only a newly opened one.
	 */
	public Activity screen;
	/**
	 * Holds the name of the last asset given to a MediaPlayer as a data source, or null; start
	 * clears it after printing each step.
	 */
	public String clip;

	public Launcher() throws Exception {
		// A new process: the app's components start with their static fields cleared.
		var info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
		// Booleans get false, other primitives get 0 and references get null, which are the JVM
		// defaults. Final fields are skipped because reflection cannot reset them. Without this
		// reset, a processBA or processGlobalsRun left by an earlier test would make the app act
		// as if its process were already running.
		for (ComponentInfo[] kind : new ComponentInfo[][] {info.activities, info.services})
			for (ComponentInfo c : kind)
				for (Field f : Class.forName(c.name).getDeclaredFields())
					if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
						f.setAccessible(true);
						f.set(null, f.getType() == boolean.class ? false : f.getType().isPrimitive() ? 0 : null);
					}
		ShadowMediaPlayer.resetStaticState();
		// A preparation delay of 0 lets prepare finish at once, and the completion listener fires
		// after CLIP_MS of looper time once the clip starts.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) CLIP_MS, 0));
		// Only the descriptor's start offset reaches this transform, so assetAt maps the offset
		// back to an asset name.
		DataSource.setFileDescriptorTransform((fd, offset) -> clip = assetAt(offset));
	}

	@Test
	public void start() throws Exception {
		place();
		System.out.print("== widget placed\n" + show(widget(), ""));
		// When the property is unset, split gives one empty step, which taps nothing but still
		// prints the widget.
		for (String step : System.getProperty("steps", "").split(",")) {
			Activity before = screen;
			if (step.equals("wait"))
				play();
			else if (step.equals("remove"))
				broadcast(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
			else if (step.equals("open"))
				open();
			else if (!step.isEmpty())
				tap(step);
			if (screen != before)
				System.out.print("== " + screen.getLocalClassName() + " opened\n" + show(screen.findViewById(android.R.id.content), ""));
			System.out.print("== after " + step + (clip == null ? "" : ", clip " + clip + " loaded") + "\n" + show(widget(), ""));
			clip = null;
		}
	}

	/** Binds a widget of the app's provider and sends it the first update. */
	public void place() {
		ComponentName provider = null;
		// If several receivers handle the update action, the last one listed becomes the provider.
		for (var r : app.getPackageManager().queryBroadcastReceivers(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), 0))
			provider = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
		shadowOf(widgets).setAllowedToBindAppWidgets(true);
		widgets.bindAppWidgetIdIfAllowed(ID, provider);
		broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	}

	public void broadcast(String action) {
		// Every broadcast carries the single id ID, as for one placed widget.
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {ID}));
		run();
	}

	public void tap(String view) {
		find(view).performClick();
		run();
	}

	public void play() {
		// Idling for one clip length lets a playing clip finish and fire its completion listener
		// before run handles whatever the listener started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CLIP_MS));
		run();
	}

	public void open() throws Exception {
		app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		run();
	}

	public View widget() {
		return shadowOf(widgets).getViewFor(ID);
	}

	public <V extends View> V find(String view) {
		// The view name maps to the id widget_ plus the name in lower case, so "labNext" finds
		// widget_labnext; getIdentifier gives 0 for a name it does not know.
		return widget().findViewById(app.getResources().getIdentifier("widget_" + view.toLowerCase(), "id", app.getPackageName()));
	}

	/** Runs what the app asked of Android until nothing is left: services started or stopped, activities. */
	public void run() {
		// The looper goes first, because delivering a broadcast or a click is what records the
		// starts. After each start or stop the loop returns to the looper, so the effects of one
		// intent are settled before the next intent is handled.
		for (Intent i;;) {
			shadowOf(Looper.getMainLooper()).idle();
			if ((i = shadowOf(app).getNextStartedService()) != null) {
				ServiceController<?> service = running.get(i.getComponent());
				if (service == null)
					running.put(i.getComponent(), service = Robolectric.buildService(component(i, Service.class), i).create());
				service.withIntent(i).startCommand(0, 1);
			} else if ((i = shadowOf(app).getNextStoppedService()) != null) {
				// A stop for a service that was never started here is ignored.
				if (running.containsKey(i.getComponent()))
					running.remove(i.getComponent()).destroy();
			} else if ((i = shadowOf(app).getNextStartedActivity()) != null) {
				// setup takes the activity through create, start and resume; each started activity
				// replaces screen.
				screen = Robolectric.buildActivity(component(i, Activity.class), i).setup().get();
			} else
				return;
		}
	}

	static <T> Class<? extends T> component(Intent i, Class<T> kind) {
		try {
			return Class.forName(i.getComponent().getClassName()).asSubclass(kind);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Gives the first .mp3 asset whose descriptor starts at offset, or "?" if none does; assets
	 * with other extensions are never checked.
	 */
	String assetAt(long offset) {
		try {
			for (String name : app.getAssets().list(""))
				if (name.endsWith(".mp3"))
					try (AssetFileDescriptor fd = app.getAssets().openFd(name)) {
						if (fd.getStartOffset() == offset)
							return name;
					}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return "?";
	}

	/** One line a view: its name, hidden or not, its text, progress or image, and its place if set. */
	public static String show(View v, String indent) {
		// A view with an id prints its resource entry name; a view without one prints its class
		// name.
		String s = indent + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName())
				+ (v.getVisibility() == View.VISIBLE ? "" : " (hidden)");
		if (v instanceof TextView t)
			s += ": " + t.getText().toString().replace("\n", " | ");
		if (v instanceof ProgressBar p)
			s += ": " + p.getProgress();
		if (v instanceof ImageView i)
			s += i.getDrawable() == null ? ": no image" : ": image";
		// MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so only views with an explicit
		// pixel width print a place.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams m && m.width >= 0)
			s += " (at " + m.leftMargin + "," + m.topMargin + ", " + m.width + "x" + m.height + " px, text " + ((TextView) v).getTextSize() + " px)";
		s += "\n";
		// Children are printed depth first, each level indented two more spaces.
		if (v instanceof ViewGroup g)
			for (int k = 0; k < g.getChildCount(); k++)
				s += show(g.getChildAt(k), indent + "  ");
		return s;
	}
}
