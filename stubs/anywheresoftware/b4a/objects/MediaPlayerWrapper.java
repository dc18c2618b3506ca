/*
 * Stand-in for B4A's MediaPlayerWrapper, written from this app's calls: an android.media.MediaPlayer
 * that raises <eventName>_complete when a file has played to its end.
 */
package anywheresoftware.b4a.objects;

import android.media.MediaPlayer;
import anywheresoftware.b4a.BA;

public class MediaPlayerWrapper extends anywheresoftware.b4a.AbsObjectWrapper<MediaPlayer> {
	public void Initialize2(BA ba, String eventName) {
		setObject(new MediaPlayer());
		getObject().setOnCompletionListener(mp -> ba.raiseEvent(this, eventName + "_complete"));
	}

	/** Loads an asset: Common.File.getDirAssets is the only dir this app is given. */
	public void Load(String dir, String fileName) throws java.io.IOException {
		MediaPlayer mp = getObject();
		mp.reset();
		try (android.content.res.AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName)) {
			mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		}
		mp.prepare();
	}

	public void Play() {
		getObject().start();
	}

	public void Release() {
		getObject().release();
	}
}
