// Stand-in for B4A's DateUtils module (b4a.example.dateutils); the app only runs its process globals.
package b4a.example;

public class dateutils {
	public static String _process_globals() {
		return "";
	}
}
