/*
 * Checks the startup layout and menu, the scaling of views by the saved factor, and that pausing
 * kills the process. assertKeypad collects the button captions and panel geometry; the expected
 * widths and positions come from the unscaled layout at a factor of 1.
 */
package org.valdevia.miravision.caller.nokiosk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.view.Menu;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;

import java.util.TreeSet;

import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Start (splash, layout by orientation, settings read), screen scale and pause. */
public class StartTest extends AppTest {
	/**
	 * Fails with a ClassCastException if the view's background is not a ColorDrawable.
	 */
	static int color(ViewWrapper<?> v) {
		return ((ColorDrawable) v.getObject().getBackground()).getColor();
	}

	void assertKeypad(main m, int panelWidth) {
		// One child shows that the splash loaded its layout.
		assertTrue(shownSplash.layout.getChildCount() == 1);
		TreeSet<String> captions = new TreeSet<String>();
		for (Button b : buttons())
			captions.add(b.getText().toString());
		// TreeSet sorts the captions by char code, so "+", "-", the digits and "<" come before the
		// letters.
		assertEquals("[+, -, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, <, A, B, C, CLS, D, OK]", captions.toString());
		assertEquals(Common.Colors.Magenta, color(m._btna));
		assertEquals(Common.Colors.LightGray, color(m._btnb));
		assertEquals(Common.Colors.LightGray, color(m._btnc));
		assertEquals(Common.Colors.LightGray, color(m._btnd));
		assertEquals(panelWidth, m._panel1.getWidth());
		// The panel is centred in both directions, with 1 pixel allowed for integer halving.
		assertEquals(m.layout.getWidth() / 2, m._panel1.getLeft() + panelWidth / 2, 1);
		assertEquals(m.layout.getHeight() / 2, m._panel1.getTop() + m._panel1.getHeight() / 2, 1);
		// These three stay disabled until the websocket opens.
		assertFalse(m._btnok.getObject().isEnabled() || m._btnplus.getObject().isEnabled() || m._btnminus.getObject().isEnabled());
	}

	@Test
	public void portraitStartShowsTheVerticalKeypadAfterTheSplash() throws Exception {
		write("miravision.ip", address());
		main m = start();
		assertKeypad(m, 300);
		assertEquals("Connecting to " + address(), m._lblstatus.getText());
		// At scale 1 these are the layout's own values; at 1.5 they become 120 and 105.
		assertEquals(80, m._btnb.getLeft());
		assertEquals(70, m._btnb.getWidth());
		Menu menu = shadowOf(m).getOptionsMenu();
		assertEquals("Settings", menu.getItem(0).getTitle().toString());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeStartShowsTheHorizontalKeypad() throws Exception {
		write("miravision.ip", address());
		assertKeypad(start(), 460);
	}

	@Test
	public void withoutAnIpAToastAsksForIt() throws Exception {
		start();
		assertEquals("Miravision IP not defined...", ShadowToast.getTextOfLatestToast());
		assertEquals("", app.get()._lblstatus.getText());
		// Without an IP no request is made.
		assertEquals(0, server.getRequestCount());
	}

	@Test
	public void aPauseEndsTheProcess() throws Exception {
		start();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		app.pause();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void theSavedScaleResizesEveryViewButThoseTaggedDrm() throws Exception {
		write("miravision.scale", "1.5");
		main m = start();
		assertEquals(120, m._btnb.getLeft());
		assertEquals(105, m._btnb.getWidth());
		// The text size is scaled too: the default TextView size times 1.5.
		assertEquals(new TextView(m).getTextSize() * 1.5f, m._lblstatus.getObject().getTextSize(), 0.01);

		View drm = new View(m);
		drm.setTag("drm");
		m.layout.addView(drm, new AbsoluteLayout.LayoutParams(100, 50, 20, 10));
		// The resize multiplies the current sizes, so 105 becomes 210, while the view tagged "drm"
		// keeps its width of 100.
		main._viewsrezize(2);
		assertEquals(100, drm.getLayoutParams().width);
		assertEquals(210, m._btnb.getWidth());
	}
}
