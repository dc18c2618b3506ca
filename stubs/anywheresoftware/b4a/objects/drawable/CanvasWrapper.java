/* Stand-in for B4A's CanvasWrapper, written from this app's calls: only its BitmapWrapper is used. */
package anywheresoftware.b4a.objects.drawable;

import anywheresoftware.b4a.keywords.Common;

/**
 * Holds only BitmapWrapper, while B4A's CanvasWrapper also has drawing methods such as DrawBitmap.
 */
public class CanvasWrapper {
	public static class BitmapWrapper extends anywheresoftware.b4a.AbsObjectWrapper<android.graphics.Bitmap> {
		/** Decodes the image file fileName of dir. */
		public void Initialize(String dir, String fileName) throws java.io.IOException {
			try (java.io.InputStream in = Common.File.open(dir, fileName)) {
				setObject(android.graphics.BitmapFactory.decodeStream(in));
			}
		}
	}
}
