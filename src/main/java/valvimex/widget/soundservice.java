/*
 * Plays a short audio clip from the assets folder for the mission that the widget is showing, then
 * tells the widget that playback has finished. Android lifecycle calls go through the shared
 * processBA runtime object, which calls the static subs by name: _service_create, then
 * _service_start, and finally _service_destroy. _process_globals must run before _service_create,
 * because it creates the player that create initializes and start loads. Both completion and
 * destroy call ServiceComplete on the widget service, so the widget's sound panel is hidden
 * whether the clip ends or the service is stopped.
 */
package valvimex.widget;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class soundservice extends android.app.Service {
	/**
	 * Wraps the received broadcast as an extra on an intent aimed at this service, so the start
	 * path can still reach the original intent.
	 */
	public static class soundservice_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (soundservice) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, soundservice.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the static subs reach the widget service through
     * it, so it must be non-null when they run.
     */
    static soundservice mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
     public static Class<?> getObject() {
		return soundservice.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // The runtime object is built only once per process; a later recreation of the service
        // reuses it and skips global initialization.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "valvimex.widget", "valvimex.widget.soundservice");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Reflectively runs the main module's process-global setup; any failure is
                // rethrown and aborts the service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
			throw new RuntimeException(e);
		}
		
            // Fills the sub lookup table that handleStart later searches for service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "valvimex.widget.soundservice", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When this returns false, the create event is not raised here; onStartCommand's queued
        // runnable raises it later, just before the start event.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true) == false) {
			
		}
		else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (soundservice) Create ***");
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
    	// A true result means the helper has handled the start runnable; otherwise service_create
    	// and then the start are queued together, which keeps create ahead of start.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (soundservice) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky, so the system does not restart the service after it kills it.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

    }
    private void handleStart(android.content.Intent intent) {
    	 BA.LogInfo("** Service (soundservice) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// A service_start sub that takes a parameter receives the start intent wrapped by the
    		// helper.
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
        BA.LogInfo("** Service (soundservice) Destroy **");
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
public valvimex.widget.widget _widget = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _mediaplayer1 = null;
public static String  _mp_complete() throws Exception{
// Playback finished, so the widget is told to hide its sound panel; the trailing 0 is the single
// argument that ServiceComplete takes.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._widget.getObject(),"ServiceComplete",0);
 return "";
}
public static String  _process_globals() throws Exception{
// Only creates the wrapper; it cannot play until service_create initializes it.
_mediaplayer1 = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
return "";
}
public static String  _service_create() throws Exception{
// The "MP" prefix ties the player's completion event to _mp_complete.
_mediaplayer1.Initialize2(processBA,"MP");
return "";
}
public static String  _service_destroy() throws Exception{
// The widget is notified on destroy too, so the panel also closes when the widget stops this
// service partway through a clip.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent._widget.getObject(),"ServiceComplete",0);
_mediaplayer1.Release();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// mission index 2 has its own clip, every other mission plays the moon step
switch (BA.switchObjectToInt(mostCurrent._widget._i,2)) {
case 0:
_mediaplayer1.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"houston_problem.mp3");
 break;
default:
_mediaplayer1.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"stepmoon.mp3");
 break;
}
;
_mediaplayer1.Play();
return "";
}
}
