package org.valdevia.miravision.caller.nokiosk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import anywheresoftware.b4a.BA;
import okhttp3.mockwebserver.MockWebServer;
import queueserver.QueueServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Starts the app as Android does, against the queue server stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * connect() writes this same "secret" as the token.
	 */
	final QueueServer queue = new QueueServer("secret");
	MockWebServer server;
	ActivityController<main> app;
	splash shownSplash;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and address() reads it back.
		server = QueueServer.start(0, queue);
		newProcess();
	}

	/** main's statics start over, as in a new process. */
	static void newProcess() throws Exception {
		java.lang.reflect.Field globals = main.class.getDeclaredField("processGlobalsRun");
		globals.setAccessible(true);
		globals.set(null, false);
		main.processBA = null;
		main.isFirst = true;
	}

	/** The process ends: its requests finish here, and its websocket's late events are dropped. */
	@After
	public void stopServer() throws Exception {
		server.shutdown();
		// Waits for httputils2service's calls to end, so none of them answers into the next test.
		until(() -> httputils2service.client.dispatcher().runningCallsCount() == 0);
		// While paused, BA.raiseEvent2 drops every event not raised with allowDuringPause, which
		// includes the websocket's button events.
		main.processBA.setActivityPaused(true);
	}

	static void write(String name, String text) throws Exception {
		Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath(), text);
	}

	static String read(String name) throws Exception {
		return Files.readString(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath());
	}

	String address() {
		return "127.0.0.1:" + server.getPort();
	}

	/** Runs the main looper until the condition holds, for at most 5 s. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms. Each round idles the main looper so that posted events run.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test when the condition never held.
		assertTrue(condition.getAsBoolean());
	}

	static void idleFor(long ms) {
		// Moves the looper clock forward, so delayed posts such as the splash's 2000 ms Sleep fire
		// without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts main, lets the splash it asks for run over it, and resumes main after it. */
	main start() {
		app = Robolectric.buildActivity(main.class).setup();
		idleFor(100);
		// main must have asked for the splash within the first 100 ms.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(splash.class.getName(), next.getComponent().getClassName());
		shownSplash = Robolectric.buildActivity(splash.class, next).setup().get();
		// main is paused while the splash covers it, and 2000 ms lets the splash's Sleep end and
		// finish it.
		app.pause();
		idleFor(2000);
		assertTrue(main._didsplash && shownSplash.isFinishing());
		app.resume();
		idleFor(100);
		// Pausing main records a process kill. Clearing it means tests see only a later kill.
		ShadowProcess.clearKilledProcesses();
		return app.get();
	}

	/** Starts with the server's address and token, and waits for the websocket. */
	main connect() throws Exception {
		write("miravision.ip", address());
		write("miravision.token", "secret");
		main m = start();
		// OK is enabled by the websocket's open event, and a non-empty field means the counter
		// arrived.
		until(() -> m._btnok.getObject().isEnabled() && !m._edittext1.getText().isEmpty());
		return m;
	}

	/** The buttons of the loaded layout, found through the activity's own GetAllViewsRecursive. */
	List<Button> buttons() {
		BA.IterableList views = app.get()._activity.GetAllViewsRecursive();
		List<Button> found = new ArrayList<Button>();
		for (int i = 0; i < views.getSize(); i++)
			if (views.Get(i) instanceof Button)
				found.add((Button) views.Get(i));
		return found;
	}

	void click(String... captions) {
		// Every button with a matching caption is clicked, caption by caption in the given order.
		for (String caption : captions)
			for (Button b : buttons())
				if (b.getText().toString().equals(caption))
					b.performClick();
	}

	/**
	 * Answers the next dialogs from another thread, as a user would: for each, the text to type (null:
	 * none) and the button. seen gets what each text box showed when it opened.
	 */
	static Thread answer(List<String> seen, Object... steps) {
		// A separate thread is needed because a dialog is modal: the main thread stays inside
		// Msgbox.showModal's message loop until a button is pressed.
		Thread t = new Thread(() -> {
			Dialog last = ShadowDialog.getLatestDialog();
			for (int i = 0; i < steps.length; i += 2) {
				long end = System.currentTimeMillis() + 5000;
				// Waits, at most 5 s per step, for a dialog other than the last answered one to
				// show. The thread ends quietly when interrupted.
				while ((ShadowDialog.getLatestDialog() == last || !last().isShowing()) && System.currentTimeMillis() < end)
					if (!sleep())
						return;
				final AlertDialog a = (AlertDialog) (last = last());
				final String text = (String) steps[i];
				final int which = (Integer) steps[i + 1];
				// The view work is posted to the main looper, which showModal's loop dispatches.
				new Handler(Looper.getMainLooper()).post(() -> {
					EditText box = (EditText) shadowOf(a).getView();
					if (box != null) {
						// A password box is marked " (masked)" after its text.
						seen.add(box.getText() + (box.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) ? " (masked)" : ""));
						if (text != null)
							box.setText(text);
					}
					a.getButton(which).performClick();
				});
			}
		});
		t.start();
		return t;
	}

	private static Dialog last() {
		return ShadowDialog.getLatestDialog();
	}

	/** false once the thread is interrupted: its caller no longer waits for the dialogs. */
	private static boolean sleep() {
		try {
			Thread.sleep(10);
			return true;
		} catch (InterruptedException e) {
			return false;
		}
	}
}
