package org.valdevia.miravision.caller.nokiosk.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The starter service, started before main's first layout; it holds no state of its own. */
public class starter extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		// No binding is offered: onBind always returns null.
		return null;
	}
public static String  _process_globals() throws Exception{
return "";
}
}
