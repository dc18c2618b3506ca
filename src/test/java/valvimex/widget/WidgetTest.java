/*
 * Each test starts from a fresh Launcher, whose constructor clears the app's statics, and from a
 * widget that has been placed and given its first update, so every test begins at the first
 * mission. Tests read state back through the widget's views by name, using text, shown and image,
 * and through the static fields of the widget and soundservice modules. The last tests call
 * widget._setwidget directly with a made-up record to check how the data text is formatted.
 */
package valvimex.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.HashSet;
import java.util.Set;
import launcher.Launcher;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The widget and the app as the launcher drives them, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	Launcher l;

	@Before
	public void place() throws Exception {
		// A new Launcher for every test, so no static state from one test reaches the next.
		l = new Launcher();
		l.place();
	}

	String text(String view) {
		return ((TextView) l.find(view)).getText().toString();
	}

	boolean shown(String view) {
		return l.find(view).getVisibility() == View.VISIBLE;
	}

	android.graphics.Bitmap image(String view) {
		// Tests compare the result with assertSame, so they expect the widget module's own Bitmap
		// object, not just an equal one.
		return ((BitmapDrawable) ((ImageView) l.find(view)).getDrawable()).getBitmap();
	}

	void taps(String view, int times) {
		for (int k = 0; k < times; k++)
			l.tap(view);
	}

	@Test
	public void placedWidgetShowsMissionZero() {
		assertEquals("Apollo 11", text("labName"));
		assertEquals("LM Eagle", text("labModule"));
		assertEquals("Launch: 16 Jul 1969\nLat: 0.6741°\nLon: 23.473°\nTime: 20 Jul 1969 20:17 UTC", text("labData"));
		assertEquals("Sea of Tranquility", text("labLocation"));
		assertEquals("Neil Armstrong\nMichael Collins\nBuzz Aldrin", text("labCrew"));
		// Progress rises by about a seventh for each mission: 14 here, 28 and 42 for the next two,
		// and 100 for the last.
		assertEquals(14, ((android.widget.ProgressBar) l.find("pgBar")).getProgress());
		assertSame(widget._bmpemblem.getObject(), image("imvEmblem"));
		assertSame(widget._bmpsite.getObject(), image("imvSite"));
		assertSame(widget._bmpcrew.getObject(), image("imvCrew"));
		// The test assets are told apart by width: sound.png is 2 px wide and red.png is 1 px
		// wide.
		assertEquals(2, image("imvFunc").getWidth()); // sound.png
	}

	@Test
	public void nextWrapsFromLastToFirst() {
		l.tap("labNext");
		assertEquals("Apollo 12", text("labName"));
		// There are seven missions, so six more taps after the second mission wrap back to the
		// first.
		taps("labNext", 6);
		assertEquals("Apollo 11", text("labName"));
	}

	@Test
	public void prevWrapsFromFirstToLast() {
		l.tap("labPrev");
		// Going back from the first mission wraps to the last one, whose progress is 100.
		assertEquals("Apollo 17", text("labName"));
		assertEquals(100, ((android.widget.ProgressBar) l.find("pgBar")).getProgress());
		l.tap("labPrev");
		assertEquals("Apollo 16", text("labName"));
	}

	@Test
	public void nameShowsRandomMission() {
		Set<String> seen = new HashSet<>();
		// With 200 random taps, missing one of seven missions by chance is vanishingly unlikely,
		// so the test expects all seven.
		for (int k = 0; k < 200; k++) {
			l.tap("labName");
			seen.add(text("labName"));
		}
		assertEquals(7, seen.size());
	}

	@Test
	public void emblemOpensLargeImageAndKeepsTheRest() {
		// Panel2 is the large image; labLocation stays hidden for the emblem and is shown only for
		// the site image.
		l.tap("imvEmblem");
		assertTrue(shown("Panel2"));
		assertSame(widget._bmpemblem.getObject(), image("imvLarge"));
		assertFalse(shown("labLocation"));
		assertEquals("Apollo 11", text("labName"));
		assertEquals("Neil Armstrong\nMichael Collins\nBuzz Aldrin", text("labCrew"));
	}

	@Test
	public void siteOpensLargeImageWithLocation() {
		l.tap("imvEmblem");
		// Opening the emblem first checks that tapping the site swaps the image while the panel is
		// already open.
		l.tap("imvSite");
		assertTrue(shown("Panel2"));
		assertSame(widget._bmpsite.getObject(), image("imvLarge"));
		assertTrue(shown("labLocation"));
	}

	@Test
	public void largeImageTapHidesIt() {
		l.tap("imvSite");
		l.tap("imvLarge");
		assertFalse(shown("Panel2"));
	}

	@Test
	public void moduleShowsCrewAndCrewHidesIt() {
		l.tap("labModule");
		assertTrue(shown("Panel4"));
		l.tap("imvCrew");
		assertFalse(shown("Panel4"));
	}

	@Test
	public void soundPlaysClipThenHidesPanel() {
		// l.clip names the asset that the player was loaded with when the sound was tapped.
		l.tap("labSound");
		assertTrue(shown("Panel3"));
		assertEquals("Commander Neil Armstrong", text("labNeil"));
		assertNotNull(image("imvNeil"));
		assertEquals("stepmoon.mp3", l.clip);
		// After one clip length of looper time the player completes, and that completion hides
		// Panel3.
		l.play();
		assertFalse(shown("Panel3"));
	}

	@Test
	public void neilStopsSoundService() {
		l.tap("labSound");
		l.tap("imvNeil");
		assertFalse(shown("Panel3"));
		// END is the state after release, so stopping the service released its player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(soundservice._mediaplayer1.getObject()).getState());
	}

	@Test
	public void dataOpensMain() {
		l.tap("labData");
		// run built the activity that the tap started, so screen is the new main.
		assertTrue(l.screen instanceof main);
	}

	@Test
	public void mainScalesItsLabelToTheScreen() throws Exception {
		// At the 320 x 480 design size the scale is 1, and the asserted pixels equal the layout's
		// dip values.
		RuntimeEnvironment.setQualifiers("w320dp-h480dp");
		l.open();
		assertLabel(10, 300, 20);
		RuntimeEnvironment.setQualifiers("w640dp-h960dp"); // twice the design screen: 1 + 0.3 * (2 - 1)
		l.open();
		// Multiplying 10, 300 and 20 by 1.3 gives 13, 390 and 26.
		assertLabel(13, 390, 26);
	}

	void assertLabel(int left, int width, float textSize) {
		// The first child of the content view is main's FrameLayout, and its first child is the
		// first label of layout_main.
		TextView label = (TextView) ((ViewGroup) ((ViewGroup) l.screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) label.getLayoutParams();
		assertEquals(left, lp.leftMargin);
		assertEquals(width, lp.width);
		assertEquals(textSize, label.getTextSize(), 0.01);
	}

	@Test
	public void disabledRefreshesNothing() {
		((TextView) l.find("labName")).setText("changed by the host");
		// Sent without run, so the receiver's service start is only recorded here and is carried
		// out later by l.run.
		l.app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setPackage(l.app.getPackageName()));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent start = shadowOf(l.app).peekNextStartedService(); // the receiver took it
		// The receiver wraps the broadcast it received in the b4a_internal_intent extra of the
		// start intent.
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_DISABLED, ((Intent) start.getParcelableExtra("b4a_internal_intent")).getAction());
		l.run();
		// The host's text survives, so handling the disabled event pushed no new views to the
		// widget.
		assertEquals("changed by the host", text("labName"));
	}

	@Test
	public void plainStartRefreshesWidget() {
		((TextView) l.find("labName")).setText("changed by the host");
		// A plain start with no widget action still refreshes the widget and replaces the host's
		// text.
		l.app.startService(new Intent(l.app, widget.class));
		l.run();
		assertEquals("Apollo 11", text("labName"));
	}

	@Test
	public void missionRulesAbortedProgressAndSoundIcon() throws Exception {
		// The second mission shows the 1 px red.png in place of the sound icon.
		l.tap("labNext");
		assertEquals(1, image("imvFunc").getWidth()); // red.png
		assertEquals(28, ((android.widget.ProgressBar) l.find("pgBar")).getProgress());
		l.tap("labNext");
		// For the third mission the abort note replaces the coordinates and time, and the sound
		// icon returns.
		assertEquals("Launch: 11 Apr 1970\nAborted due to accident", text("labData"));
		assertEquals(42, ((android.widget.ProgressBar) l.find("pgBar")).getProgress());
		assertEquals(2, image("imvFunc").getWidth());
		// In this made-up record, the third, fourth, fifth and last fields become the data text,
		// and 0.0 prints as 0.
		widget._st = "A/B/Launch/0.0/0.0/L/c1/c2/c3/T".split("/");
		widget._setwidget();
		assertEquals("Launch\nLat: 0°\nLon: 0°\nTime: T", text("labData"));
	}

	@Test
	public void soundRulesMissionTwoHasItsOwnClip() {
		taps("labNext", 2);
		// The third mission has its own caption and clip instead of the first mission's.
		l.tap("labSound");
		assertEquals("Houston, we have a problem!", text("labNeil"));
		assertEquals("houston_problem.mp3", l.clip);
	}
}
