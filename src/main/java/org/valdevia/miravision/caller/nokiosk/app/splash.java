/*
 * Builds one process-wide BA, kept in a static for later instances, plus a BA for this activity,
 * then raises activity_create. loadHtSubs registered the static _activity_create, so that event
 * runs a two-state resumable sub: state 0 loads "Splash" and schedules a 2000 ms Sleep, and state
 * 1 sets main._didsplash and finishes the activity.
 */
package org.valdevia.miravision.caller.nokiosk.app;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

/**
 * Shown once per process before the keypad: its placeholder layout stays for 2 s, then main is told
 * the splash is done and this activity finishes, so main's next resume loads the keypad.
 */
public class splash extends Activity {
	public static splash mostCurrent;
	public static BA processBA;
	BALayout layout;
	BA activityBA;
	ActivityWrapper _activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// The sub table is filled only once per process; each later activityBA shares it through
		// processBA's SharedProcessBA.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "org.valdevia.miravision.caller.nokiosk.app", "org.valdevia.miravision.caller.nokiosk.app.splash");
			processBA.loadHtSubs(this.getClass());
		}
		layout = new BALayout(this);
		setContentView(layout);
		activityBA = new BA(this, layout, processBA, "org.valdevia.miravision.caller.nokiosk.app", "org.valdevia.miravision.caller.nokiosk.app.splash");
		_activity = new ActivityWrapper(activityBA, "activity");
		// allowDuringPause is true, so the event runs even while the shared BA is marked paused;
		// the single parameter, true, becomes _firsttime.
		processBA.raiseEvent2(null, true, "activity_create", false, true);
	}
	@Override
	public void onPause() {
		super.onPause();
		mostCurrent = null;
	}
    public static Class<?> getObject() {
		return splash.class;
	}
public static String  _process_globals() throws Exception{
return "";
}
public static  void  _activity_create(boolean _firsttime) throws Exception{
// No parent is passed, so the sub reaches the activity only through the static mostCurrent.
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(org.valdevia.miravision.caller.nokiosk.app.splash parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
org.valdevia.miravision.caller.nokiosk.app.splash parent;
boolean _firsttime;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
mostCurrent._activity.LoadLayout("Splash",mostCurrent.activityBA);
// Sleep only posts a delayed resume, and the return frees the main thread; the state already set
// to 1 picks the branch when it comes back.
Common.Sleep(processBA,this,2000);
return;
case 1:
this.state = -1;
main._didsplash = Common.True;
mostCurrent.finish();
break;
}
}
}
}
}
