package org.valdevia.miravision.caller.nokiosk.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import java.util.ArrayList;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Queue counters on the server: select, +/-, typed numbers, reset, and their announcements. */
public class CounterTest extends AppTest {
	/**
	 * The JSON text expected for one announcement: station and sound are always "1", and the
	 * number is sent as a string, so ticket("B", 5) ends with "number":"5"}}.
	 */
	static String ticket(String queue, int number) {
		return "{\"machine_ip\":\"127.0.0.1\",\"action\":\"ticket_called\",\"ticket\":{\"queue\":\"" + queue
				+ "\",\"station\":\"1\",\"sound\":\"1\",\"number\":\"" + number + "\"}}";
	}

	@Test
	public void theSelectedQueueIsHighlightedAndShowsItsCounter() throws Exception {
		queue.counters.put("A", 7);
		queue.counters.put("C", 3);
		write("miravision.ip", address());
		main m = start();
		until(() -> m._edittext1.getText().equals("7"));
		click("C");
		assertEquals(Common.Colors.Magenta, StartTest.color(m._btnc));
		assertEquals(Common.Colors.LightGray, StartTest.color(m._btna));
		until(() -> m._edittext1.getText().equals("3"));
		assertEquals("C", main._findcurqueue());
	}

	@Test
	public void plusAndMinusChangeTheServerCounterAndAnnounceIt() throws Exception {
		queue.counters.put("B", 4);
		main m = connect();
		click("B");
		until(() -> m._edittext1.getText().equals("4"));
		click("+");
		// The "-" steps are announced too: after one "+" and two "-" there are three messages, the
		// last one for 3.
		until(() -> m._edittext1.getText().equals("5") && queue.messages.size() == 1);
		assertEquals(ticket("B", 5), queue.messages.get(0));
		click("-");
		until(() -> m._edittext1.getText().equals("4"));
		click("-");
		until(() -> m._edittext1.getText().equals("3") && queue.messages.size() == 3);
		assertEquals(3, (int) queue.counters.get("B"));
		assertEquals(ticket("B", 3), queue.messages.get(2));
	}

	@Test
	public void typedDigitsAreSetOnTheServerWithOk() throws Exception {
		main m = connect();
		// "<" drops the last digit, so 1, 2, 3 and "<" leave "12".
		click("1", "2", "3", "<");
		assertEquals("12", m._edittext1.getText());
		click("OK");
		// OK clears the field at once, before the server has answered.
		assertEquals("", m._edittext1.getText());
		until(() -> Integer.valueOf(12).equals(queue.counters.get("A")) && queue.messages.size() == 1);
		assertEquals(ticket("A", 12), queue.messages.get(0));

		// Neither OK on the empty field nor OK on the 13 that "+" showed sends anything: only the
		// first OK's and the "+"'s messages arrive, and the counter stays 13.
		click("OK", "+");
		until(() -> m._edittext1.getText().equals("13"));
		click("OK");
		// Gives any stray request time to reach the server before asserting that none did.
		Thread.sleep(200);
		idleFor(100);
		assertEquals("", m._edittext1.getText());
		assertEquals(2, queue.messages.size());
		assertEquals(13, (int) queue.counters.get("A"));
	}

	@Test
	public void clsResetsTheQueueOnlyOnSim() throws Exception {
		queue.counters.put("A", 9);
		main m = connect();
		ArrayList<String> seen = new ArrayList<String>();
		// The answering thread must start first, because the CLS dialog is modal and click returns
		// only once it is closed.
		answer(seen, null, DialogInterface.BUTTON_NEGATIVE);
		click("CLS");
		assertEquals("Reset da fila A?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(9, (int) queue.counters.get("A"));
		assertEquals("9", m._edittext1.getText());

		answer(seen, null, DialogInterface.BUTTON_POSITIVE);
		click("CLS");
		until(() -> queue.counters.get("A") == 0 && m._edittext1.getText().isEmpty());
	}

	@Test
	public void withTheServerDownTheFieldKeepsItsText() throws Exception {
		write("miravision.ip", address());
		// The server is down before start, so every request fails, and the sleep lets those
		// failures come back before the field is checked.
		server.shutdown();
		main m = start();
		click("5");
		click("B");
		Thread.sleep(300);
		idleFor(100);
		assertEquals("5", m._edittext1.getText());
		assertEquals("B", main._findcurqueue());
	}
}
