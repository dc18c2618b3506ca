/*
 * On every creation the activity makes itself mostCurrent and sets a fresh FrameLayout as its
 * content. It builds processBA and registers its subs only while processBA is still null. Because
 * processBA and processGlobalsRun are static, they outlast any one activity, so a later creation
 * in the same process passes isFirst as false. Raising activity_create then reaches
 * _activity_create through the registered subs, and that sub loads layout_main into
 * mostCurrent._activity.
 */
package valvimex.widget;

import anywheresoftware.b4a.BA;

/**
 * The app's launcher activity. Whichever module starts first runs the process globals of every
 * module once, through initializeProcessGlobals; the activity then shows the layout layout_main.
 */
public class main extends android.app.Activity {
    public static main mostCurrent;
	public static BA processBA;
    private static boolean processGlobalsRun = false;
    android.widget.FrameLayout _activity;
     public static Class<?> getObject() {
		return main.class;
	}
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
        boolean isFirst = processBA == null;
        if (isFirst) {
		    processBA = new BA(this, null, null, "valvimex.widget", "valvimex.widget.main");
            processBA.loadHtSubs(this.getClass());
        }
        initializeProcessGlobals();
        _activity = new android.widget.FrameLayout(this);
        setContentView(_activity);
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        // Both mostCurrent and _activity must be set before this event, because _activity_create
        // finds its parent view through mostCurrent.
        processBA.raiseEvent(null, "activity_create", isFirst);
	}
    public static void initializeProcessGlobals() {
        if (main.processGlobalsRun == false) {
	    	main.processGlobalsRun = true;
		    try {
		        main._process_globals();
widget._process_globals();
soundservice._process_globals();
		    } catch (Exception e) {
			    throw new RuntimeException(e);
		    }
        }
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public valvimex.widget.widget _widget = null;
public valvimex.widget.soundservice _soundservice = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
// The designer script LS_layout_main scales the loaded views to the screen.
anywheresoftware.b4a.keywords.LayoutBuilder.LoadLayout("layout_main",processBA,mostCurrent._activity);
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
