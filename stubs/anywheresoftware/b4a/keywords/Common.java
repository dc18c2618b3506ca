/* Stand-in for B4A's Common keywords, written from this app's calls. */
package anywheresoftware.b4a.keywords;

import android.content.Intent;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import java.io.IOException;
import java.io.InputStream;

public class Common {
	public static final boolean True = true, False = false;
	public static final String CRLF = "\n";
	public static float Density = 1;
	private static final java.util.Random random = new java.util.Random();

	public static class File {
		public static String getDirAssets() {
			return "AssetsDir";
		}

		/** Opens an asset: getDirAssets is the only dir this app is given. */
		public static InputStream open(String dir, String fileName) throws IOException {
			return BA.applicationContext.getAssets().open(fileName);
		}

		/** One item for each line of the file. */
		public static List ReadList(String dir, String fileName) throws IOException {
			List list = new List();
			list.Initialize();
			try (java.io.BufferedReader reader = new java.io.BufferedReader(
					new java.io.InputStreamReader(open(dir, fileName), java.nio.charset.StandardCharsets.UTF_8))) {
				reader.lines().forEach(list.getObject()::add);
			}
			return list;
		}
	}

	public static class Regex {
		public static String[] Split(String pattern, String text) {
			return java.util.regex.Pattern.compile(pattern).split(text);
		}
	}

	/** A random number from min (included) to max (excluded). */
	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static double Round2(double number, int decimalPlaces) {
		double shift = Math.pow(10, decimalPlaces);
		return Math.round(number * shift) / shift;
	}

	public static char Chr(int unicodeValue) {
		return (char) unicodeValue;
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
		CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
		bitmap.Initialize(dir, fileName);
		return bitmap;
	}

	/** activity is the module's class, as its getObject gives it; a service starts it in a new task. */
	public static void StartActivity(BA mine, Object activity) {
		BA.applicationContext.startActivity(new Intent(BA.applicationContext, (Class<?>) activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void StartService(BA mine, Object service) {
		BA.applicationContext.startService(new Intent(BA.applicationContext, (Class<?>) service));
	}

	public static void StopService(BA mine, Object service) {
		BA.applicationContext.stopService(new Intent(BA.applicationContext, (Class<?>) service));
	}

	/** Calls the sub of the module component (its class) through that module's processBA. */
	public static Object CallSubNew2(BA mine, Object component, String sub, Object argument) throws Exception {
		BA target = (BA) ((Class<?>) component).getField("processBA").get(null);
		return target.raiseEvent(mine, sub, argument);
	}
}
