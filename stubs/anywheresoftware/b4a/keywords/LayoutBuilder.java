/*
 * Stand-in for B4A's LayoutBuilder, written from this app's calls. A layout is a text asset with one
 * label a line, "name left top width height textSize text", in dip for a 320 x 480 dip screen;
 * LoadLayout adds its views to a FrameLayout, then runs the layout's designer script
 * designerscripts.LS_<layout>.LS_general, which scales them to the screen.
 */
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import anywheresoftware.b4a.BA;
import java.util.LinkedHashMap;

public class LayoutBuilder {
	private static double scaleRate;

	public static class ViewWrapperAndAnchor {
		public final View view;

		ViewWrapperAndAnchor(View view) {
			this.view = view;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/**
	 * Multiplies each view's position, size and text size by 1 + rate * (s - 1), where s is the
	 * screen's width plus height over the 800 dip of the 320 x 480 screen the layouts are made for.
	 */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
		double scale = 1 + scaleRate * ((dm.widthPixels + dm.heightPixels) / dm.density / 800 - 1);
		for (ViewWrapperAndAnchor vw : views.values()) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) vw.view.getLayoutParams();
			lp.leftMargin *= scale;
			lp.topMargin *= scale;
			lp.width *= scale;
			lp.height *= scale;
			vw.view.setLayoutParams(lp);
			if (vw.view instanceof TextView label)
				label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (label.getTextSize() * scale));
		}
	}

	public static void LoadLayout(String layout, BA ba, ViewGroup parent) throws Exception {
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
		DisplayMetrics dm = parent.getResources().getDisplayMetrics();
		for (Object line : Common.File.ReadList(Common.File.getDirAssets(), layout).getObject()) {
			String[] f = ((String) line).split(" ", 7);
			TextView label = new TextView(parent.getContext());
			label.setText(f[6]);
			label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(f[5]));
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dip(f[3], dm), dip(f[4], dm));
			lp.leftMargin = dip(f[1], dm);
			lp.topMargin = dip(f[2], dm);
			parent.addView(label, lp);
			views.put(f[0].toLowerCase(), new ViewWrapperAndAnchor(label));
		}
		Class.forName(BA.applicationContext.getPackageName() + ".designerscripts.LS_" + layout)
				.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, dm.widthPixels, dm.heightPixels, dm.density);
	}

	private static int dip(String value, DisplayMetrics dm) {
		return Math.round(Float.parseFloat(value) * dm.density);
	}
}
