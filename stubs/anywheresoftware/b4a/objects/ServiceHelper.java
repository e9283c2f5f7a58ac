// Stand-in for B4A's service helper (anywheresoftware.b4a.objects.ServiceHelper): starts the starter service.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static class StarterHelper {
		/** Starts the app's starter service; true: the caller goes on with its own start. */
		public static boolean startFromActivity(Activity activity, BA ba, Runnable afterStart, boolean fromService) {
			try {
				activity.startService(new Intent(activity, Class.forName(ba.packageName + ".starter")));
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			return true;
		}
	}
}
