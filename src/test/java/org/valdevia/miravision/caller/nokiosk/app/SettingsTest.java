/*
 * Opens the Settings menu and answers its chain of modal dialogs from a helper thread, recording
 * what each text box showed. Saving kills the process, so a test that goes on to check the new
 * scale first resets main's statics with newProcess and starts again.
 */
package org.valdevia.miravision.caller.nokiosk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/** The Settings menu: password, then IP, token and scale saved to their files. */
public class SettingsTest extends AppTest {
	/**
	 * Msgbox places the cancel button on the neutral slot, so CANCEL is BUTTON_NEUTRAL.
	 */
	static final int OK = DialogInterface.BUTTON_POSITIVE, CANCEL = DialogInterface.BUTTON_NEUTRAL;

	/** A dialog that the answers don't expect is cancelled, and seen shows it. */
	void settings(ArrayList<String> seen, Object... answers) throws InterruptedException {
		// copyOf pads with null, so one extra step with no text and CANCEL is added: "mira1234",
		// OK becomes "mira1234", OK, null, CANCEL.
		Object[] steps = Arrays.copyOf(answers, answers.length + 2);
		steps[answers.length + 1] = CANCEL;
		Thread answering = answer(seen, steps);
		shadowOf(app.get()).getOptionsMenu().performIdentifierAction(0, 0);
		idleFor(10);
		// The menu action returns only after the modal dialogs close; the interrupt stops the
		// thread that is still waiting for the extra dialog.
		answering.interrupt();
		answering.join();
	}

	@Test
	public void theAnswersAreSavedAndTheAppExits() throws Exception {
		write("miravision.ip", "127.0.0.1:1");
		write("miravision.token", "old");
		start();
		ArrayList<String> seen = new ArrayList<String>();
		settings(seen, "mira1234", OK, address(), OK, "secret", OK, "1.5", OK);
		// The password box opens empty and masked, and the others show the saved IP and token; the
		// scale box shows "1" because no scale file exists yet.
		assertEquals(Arrays.asList(" (masked)", "127.0.0.1:1", "old", "1"), seen);
		assertEquals(address(), read("miravision.ip"));
		assertEquals("secret", read("miravision.token"));
		assertEquals("1.5", read("miravision.scale"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		idleFor(600); // the killed process's keyboard timer, which Robolectric keeps

		newProcess();
		main m = connect();
		// The saved scale 1.5 turns the 70-pixel width into 105.
		assertEquals(105, m._btnb.getWidth());
	}

	@Test
	public void aScaleThatIsNoNumberIsNotSaved() throws Exception {
		write("miravision.ip", address());
		start();
		settings(new ArrayList<String>(), "mira1234", OK, address(), OK, "secret", OK, "big", OK);
		assertFalse(new File(app.get().getFilesDir(), "miravision.scale").exists());
		idleFor(600);

		newProcess();
		assertEquals(70, connect()._btnb.getWidth());
	}

	@Test
	public void aWrongPasswordOrCancelSavesNothingAndTheKeyboardIsHidden() throws Exception {
		write("miravision.password", "own");
		main m = start();
		InputMethodManager imm = (InputMethodManager) m.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(m._edittext1.getObject(), 0);
		ArrayList<String> seen = new ArrayList<String>();
		// "mira1234" does not match the saved password "own", so only the masked password dialog
		// appears; the second call gets past it, and its IP box opens empty before being
		// cancelled.
		settings(seen, "mira1234", OK);
		settings(seen, "own", OK, "10.0.0.1", CANCEL);
		assertEquals(Arrays.asList(" (masked)", " (masked)", ""), seen);
		assertFalse(new File(m.getFilesDir(), "miravision.ip").exists() || ShadowProcess.wasKilled(Process.myPid()));
		idleFor(600);
		assertFalse(shadowOf(imm).isSoftInputVisible());
		imm.showSoftInput(m._edittext1.getObject(), 0);
		idleFor(1000);
		assertTrue(shadowOf(imm).isSoftInputVisible());
	}
}
