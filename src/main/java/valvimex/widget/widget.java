/*
 * Drives a home-screen widget that shows one mission at a time from assets/apollo.csv. Each line
 * of that file is split on "/" into fields, and each mission has image assets named after its
 * index. Click subs change the shared index _i and call _pickmission. That sub loads the index's
 * images and fields, then calls _setwidget, which fills the text, images and progress bar and
 * pushes the views. Other clicks only toggle panels. The sound button starts soundservice, which
 * reads _i to pick its clip and later calls _servicecomplete to hide the sound panel.
 */
package valvimex.widget;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class widget extends android.app.Service {
	/**
	 * Forwards any widget broadcast to this service, keeping the original intent as an extra.
	 */
	public static class widget_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (widget) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, widget.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    static widget mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
     public static Class<?> getObject() {
		return widget.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // The runtime object is created once per process and then reused by later service
        // instances.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "valvimex.widget", "valvimex.widget.widget");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
			throw new RuntimeException(e);
		}
		
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "valvimex.widget.widget", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // If creation is deferred here, service_create runs from onStartCommand's queued runnable,
        // just before the start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true) == false) {
			
		}
		else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (widget) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);

	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// Either the helper handles the start at once, or create and start are queued together in
    	// that order.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (widget) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky; the service is only started again by a later widget broadcast.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

    }
    private void handleStart(android.content.Intent intent) {
    	 BA.LogInfo("** Service (widget) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (widget) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
public valvimex.widget.main _main = null;
public valvimex.widget.soundservice _soundservice = null;
/**
 * Built from the widget layout in _service_create; changes made through it reach the screen only
 * on UpdateWidget.
 */
public static anywheresoftware.b4a.objects.RemoteViewsWrapper _rv = null;
/**
 * Index of the shown mission, kept in 0.._pl-1 by the navigation subs; soundservice reads it as
 * well.
 */
public static int _i = 0;
public static int _pl = 0;
/**
 * Fields of the current mission line; _setwidget reads indexes 0 to 9, so each line needs at least
 * ten fields.
 */
public static String[] _st = null;
public static anywheresoftware.b4a.objects.collections.List _slist = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpemblem = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpsite = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpcrew = null;
public static String  _imvcrew_click() throws Exception{
_rv.SetVisible(processBA,"Panel4",anywheresoftware.b4a.keywords.Common.False);
_rv.UpdateWidget(processBA);
return "";
}
public static String  _imvemblem_click() throws Exception{
// The emblem opens in the large panel with the location label hidden; the site image uses the same
// panel but shows the label.
_rv.SetImage(processBA,"imvLarge",widget._bmpemblem.getObject());
_rv.SetVisible(processBA,"labLocation",anywheresoftware.b4a.keywords.Common.False);
_rv.SetVisible(processBA,"Panel2",anywheresoftware.b4a.keywords.Common.True);
_rv.UpdateWidget(processBA);
return "";
}
public static String  _imvlarge_click() throws Exception{
_rv.SetVisible(processBA,"Panel2",anywheresoftware.b4a.keywords.Common.False);
_rv.UpdateWidget(processBA);
return "";
}
public static String  _imvneil_click() throws Exception{
// Stopping the sound service makes its destroy call back ServiceComplete, which hides Panel3.
anywheresoftware.b4a.keywords.Common.StopService(processBA,mostCurrent._soundservice.getObject());
return "";
}
public static String  _imvsite_click() throws Exception{
_rv.SetImage(processBA,"imvLarge",widget._bmpsite.getObject());
_rv.SetVisible(processBA,"labLocation",anywheresoftware.b4a.keywords.Common.True);
_rv.SetVisible(processBA,"Panel2",anywheresoftware.b4a.keywords.Common.True);
_rv.UpdateWidget(processBA);
return "";
}
public static String  _labdata_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,widget.mostCurrent._main.getObject());
return "";
}
public static String  _labmodule_click() throws Exception{
_rv.SetVisible(processBA,"Panel4",anywheresoftware.b4a.keywords.Common.True);
_rv.UpdateWidget(processBA);
return "";
}
public static String  _labname_click() throws Exception{
// Rnd excludes its upper bound, so with _pl = 5 the index lands in 0 to 4.
_i = anywheresoftware.b4a.keywords.Common.Rnd(0,_pl);
_pickmission();
return "";
}
public static String  _labnext_click() throws Exception{
// Wraps forward: with _pl = 5, index 4 becomes 5, which exceeds 4, so it resets to 0.
_i = _i+1;
if (_i>_pl-1) { 
_i = 0;};
_pickmission();
return "";
}
public static String  _labprev_click() throws Exception{
// Wraps backward: with _pl = 5, index 0 becomes -1 and is set to 4.
_i = _i-1;
if (_i<0) { 
_i = _pl-1;};
_pickmission();
return "";
}
public static String  _labsound_click() throws Exception{
// Index 0 maps to case 0 and index 2 to case 1; for any other index no case matches, and the image
// and caption keep whatever was last set.
switch (BA.switchObjectToInt(_i,0,2)) {
case 0:
_rv.SetImage(processBA,"imvNeil",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"neil.jpg").getObject());
_rv.SetText(processBA,"labNeil",BA.ObjectToCharSequence("Commander Neil Armstrong"));
 break;
case 1:
_rv.SetImage(processBA,"imvNeil",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"aquarius.jpg").getObject());
_rv.SetText(processBA,"labNeil",BA.ObjectToCharSequence("Houston, we have a problem!"));
 break;
}
;
// The panel is shown before the service starts, and it is hidden again when the service reports
// completion.
_rv.SetVisible(processBA,"Panel3",anywheresoftware.b4a.keywords.Common.True);
_rv.UpdateWidget(processBA);
anywheresoftware.b4a.keywords.Common.StartService(processBA,soundservice.getObject());
return "";
}
public static String  _pickmission() throws Exception{
// only missions 0 and 2 come with a sound clip
if (_i==0 || _i==2) { 
_rv.SetImage(processBA,"imvFunc",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"sound.png").getObject());
 }else {
_rv.SetImage(processBA,"imvFunc",anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"red.png").getObject());
 };
// Splits the current mission line into the fields that _setwidget reads.
_st = anywheresoftware.b4a.keywords.Common.Regex.Split("/",BA.ObjectToString(_slist.Get(_i)));
// Asset names come from the index, so index 3 loads 3.png, 3.jpg and c3.jpg.
_bmpemblem.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),BA.NumberToString(_i)+".png");
_bmpsite.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),BA.NumberToString(_i)+".jpg");
_bmpcrew.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"c"+BA.NumberToString(_i)+".jpg");
// Runs last because it reads the fields and bitmaps loaded above.
_setwidget();
return "";
}
public static String  _process_globals() throws Exception{
_rv = new anywheresoftware.b4a.objects.RemoteViewsWrapper();
_i = 0;
_pl = 0;
_st = new String[0];
java.util.Arrays.fill(_st,"");
_slist = new anywheresoftware.b4a.objects.collections.List();
_bmpemblem = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmpsite = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmpcrew = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
return "";
}
public static String  _rv_disabled() throws Exception{
return "";
}
public static String  _rv_requestupdate() throws Exception{
// Any update request rebuilds the whole view from the current index.
_pickmission();
return "";
}
public static String  _service_create() throws Exception{
// The "rv" prefix routes update and disable requests to _rv_requestupdate and _rv_disabled.
_rv = anywheresoftware.b4a.objects.RemoteViewsWrapper.createRemoteViews(processBA, R.layout.widget_layout, "layout_widget", "rv");
_slist.Initialize();
// Each line of the asset file is one mission, and the mission count is taken from the number of
// lines.
_slist = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"apollo.csv");
_pl = _slist.getSize();
_i = 0;
// Each newly created service starts on the first mission.
_pickmission();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
mostCurrent._service.StopAutomaticForeground();
if (_rv.HandleWidgetEvents(processBA,_startingintent.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
// not a widget event, so refresh the widget
_rv_requestupdate();
 };
return "";
}
public static String  _servicecomplete(int _x) throws Exception{
// Called by soundservice with a dummy argument once the clip ends or the service stops.
_rv.SetVisible(processBA,"Panel3",anywheresoftware.b4a.keywords.Common.False);
_rv.UpdateWidget(processBA);
return "";
}
public static String  _setwidget() throws Exception{
String _ss = "";
_ss = _st[2]+anywheresoftware.b4a.keywords.Common.CRLF;
// A field 3 of "0" marks an aborted mission; otherwise fields 3 and 4 are parsed as doubles and
// rounded to four places, so 0.674083 shows as 0.6741 followed by a degree sign, and a value that
// is not a number throws.
if (_st[3].equals(BA.NumberToString(0))) { 
_ss = _ss+"Aborted due to accident";
 }else {
_ss = _ss+"Lat: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(Double.parseDouble(_st[3]),4))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))+anywheresoftware.b4a.keywords.Common.CRLF;
_ss = _ss+"Lon: "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(Double.parseDouble(_st[4]),4))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))+anywheresoftware.b4a.keywords.Common.CRLF;
_ss = _ss+"Time: "+_st[9];
 };
_rv.SetImage(processBA,"imvEmblem",_bmpemblem.getObject());
_rv.SetImage(processBA,"imvSite",_bmpsite.getObject());
_rv.SetImage(processBA,"imvCrew",_bmpcrew.getObject());
_rv.SetText(processBA,"labName",BA.ObjectToCharSequence(_st[0]));
_rv.SetText(processBA,"labModule",BA.ObjectToCharSequence(_st[1]));
_rv.SetText(processBA,"labData",BA.ObjectToCharSequence(_ss));
_rv.SetText(processBA,"labLocation",BA.ObjectToCharSequence(_st[5]));
// The three crew names in fields 6 to 8 appear one per line.
_ss = _st[6]+anywheresoftware.b4a.keywords.Common.CRLF;
_ss = _ss+_st[7]+anywheresoftware.b4a.keywords.Common.CRLF;
_ss = _ss+_st[8];
_rv.SetText(processBA,"labCrew",BA.ObjectToCharSequence(_ss));
// Progress rises with the index: with 7 missions, index 2 gives 100.0/7*3 = 42.857, truncated to
// 42, and the last index gives 100.
_rv.SetProgress(processBA,"pgBar",(int) (100.0/_pl*(_i+1)));
_rv.UpdateWidget(processBA);
return "";
}
}
