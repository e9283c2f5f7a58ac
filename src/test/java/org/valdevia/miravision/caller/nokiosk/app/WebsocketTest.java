/*
 * Checks that the buttons follow the websocket: they are enabled after connecting and disabled
 * after the server drops, and the status line then shows the address and token.
 */
package org.valdevia.miravision.caller.nokiosk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The websocket enables OK, + and - while it is open. */
public class WebsocketTest extends AppTest {
	@Test
	public void theOpenSocketEnablesTheButtonsUntilItDrops() throws Exception {
		main m = connect();
		assertEquals("", m._lblstatus.getText());
		server.shutdown();
		until(() -> !m._btnplus.getObject().isEnabled());
		assertFalse(m._btnok.getObject().isEnabled() || m._btnminus.getObject().isEnabled());
		assertEquals("Connecting to " + address() + " / secret", m._lblstatus.getText());
	}

	@Test
	public void aWrongTokenKeepsThemDisabled() throws Exception {
		write("miravision.ip", address());
		write("miravision.token", "t1");
		main m = start();
		// Waits until the server has received two requests, then gives the socket time to settle
		// before checking.
		until(() -> server.getRequestCount() == 2);
		Thread.sleep(500);
		idleFor(100);
		assertFalse(main._websocket._isconnected || m._btnok.getObject().isEnabled());
		assertEquals("Connecting to " + address() + " / t1", m._lblstatus.getText());
	}
}
