/*
 * Scales the views passed in for the main layout at a fixed rate, in its general variant.
 */
package valvimex.widget.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_layout_main {
	
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		// Set first, because scaleAll applies the current scale rate.
		LayoutBuilder.setScaleRate(0.3d);
		LayoutBuilder.scaleAll(views);
		
		
		
	}
	
}
