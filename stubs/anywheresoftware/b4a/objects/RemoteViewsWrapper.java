/*
 * Stand-in for B4A's RemoteViewsWrapper, written from this app's calls: the widget's RemoteViews. A
 * view "imvLarge" of the layout "layout_widget" is R.id.widget_imvlarge; the taps of each view whose
 * <view>_click sub the module has go to the module's _BR receiver, and HandleWidgetEvents raises it.
 */
package anywheresoftware.b4a.objects;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import anywheresoftware.b4a.BA;

public class RemoteViewsWrapper {
	private static final String CLICK = "b4a_widget_click";
	private RemoteViews rv;
	private String prefix, eventName;
	private ComponentName receiver;

	public static RemoteViewsWrapper createRemoteViews(BA ba, int layoutId, String layoutName, String eventName) {
		Context context = BA.applicationContext;
		RemoteViewsWrapper w = new RemoteViewsWrapper();
		w.rv = new RemoteViews(context.getPackageName(), layoutId);
		w.prefix = layoutName.substring(layoutName.indexOf('_') + 1) + "_";
		w.eventName = eventName;
		w.receiver = new ComponentName(context, ba.className + "$" + ba.className.substring(ba.className.lastIndexOf('.') + 1) + "_BR");
		for (String sub : ba.htSubs.keySet())
			if (sub.endsWith("_click")) {
				String view = sub.substring(0, sub.length() - "_click".length());
				Intent tap = new Intent().setComponent(w.receiver).putExtra(CLICK, view);
				w.rv.setOnClickPendingIntent(w.id(view), PendingIntent.getBroadcast(context, w.id(view), tap,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			}
		return w;
	}

	private int id(String view) {
		Context context = BA.applicationContext;
		return context.getResources().getIdentifier(prefix + view.toLowerCase(), "id", context.getPackageName());
	}

	public void SetVisible(BA ba, String view, boolean visible) {
		rv.setViewVisibility(id(view), visible ? android.view.View.VISIBLE : android.view.View.GONE);
	}

	public void SetImage(BA ba, String view, Object bitmap) {
		rv.setImageViewBitmap(id(view), (android.graphics.Bitmap) bitmap);
	}

	public void SetText(BA ba, String view, CharSequence text) {
		rv.setTextViewText(id(view), text);
	}

	public void SetProgress(BA ba, String view, int progress) {
		rv.setProgressBar(id(view), 100, progress, false);
	}

	/** Shows every change made so far on each placed widget of the module. */
	public void UpdateWidget(BA ba) {
		AppWidgetManager manager = AppWidgetManager.getInstance(BA.applicationContext);
		manager.updateAppWidget(manager.getAppWidgetIds(receiver), rv);
	}

	/** Raises the event of a widget intent (a tap, an update, the widget disabled) and answers true. */
	public boolean HandleWidgetEvents(BA ba, Intent intent) {
		String action = intent == null ? null : intent.getAction();
		if (intent != null && intent.hasExtra(CLICK))
			ba.raiseEvent(this, intent.getStringExtra(CLICK) + "_click");
		else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action))
			ba.raiseEvent(this, eventName + "_requestupdate");
		else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action))
			ba.raiseEvent(this, eventName + "_disabled");
		else
			return false;
		return true;
	}
}
