// Stand-in for B4A's XUI Views utilities module (xuiviewsutils); the app only runs its process globals.
package org.valdevia.miravision.caller.nokiosk.app;

public class xuiviewsutils {
	public static String _process_globals() {
		return "";
	}
}
