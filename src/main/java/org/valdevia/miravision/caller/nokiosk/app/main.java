/*
 * Runs a kiosk-style keypad screen that lets an operator pick one of four queues (A to D), shows
 * that queue's current counter and announces tickets to a display server. onCreate builds the
 * process-wide BA once, then WaitForLayout polls until the layout has a real size, and
 * afterFirstLayout creates the activity BA, runs the process and activity globals and raises
 * activity_create and activity_resume. The resume handler loads a portrait or landscape layout,
 * reads the server host, token and scale from files, rescales every view, connects the websocket
 * and selects queue A. Button presses run resumable state machines that call HTTP GET counter
 * endpoints through _httpgeturl, parse JSON replies with _jsonstrtomap and push "ticket_called"
 * messages over the websocket. State is shared through static fields and mostCurrent, and the
 * selected queue lives in the A–D button tags.
 */
package org.valdevia.miravision.caller.nokiosk.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.StringFunctions2.stringfunctions2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity  implements B4AActivity{
	/**
	 * Instance currently in the foreground. It is set in onCreate and onResume and cleared in
	 * onPause unless dontPause is set, and the static event subs reach all views through it.
	 */
	public static main mostCurrent;
	/**
	 * Guards initializeProcessGlobals so the module-level globals are created only once per
	 * process, even when the activity is recreated.
	 */
	private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime object, created on the first onCreate and reused by every later
	 * instance and by all the static subs.
	 */
	public static BA processBA;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * if it is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked running and
     * keeps mostCurrent set.
     */
    public static boolean dontPause;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Becomes true once WaitForLayout has seen a measured layout, and is reset on every onCreate
     * so each new instance waits for its own layout.
     */
    static boolean afterFirstLayout;
    /**
     * True only until the first activity_create of the process has been raised; it is passed to
     * that event as the FirstTime flag.
     */
    static boolean isFirst = true;
    /**
     * Caches whether an activity_keypress sub exists; null means not yet looked up, so the lookup
     * happens only on the first key press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // First creation in the process builds the shared BA, loads the hook subs and records the
        // display density used for dip conversion. Later creations instead finish any still-living
        // earlier instance.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "org.valdevia.miravision.caller.nokiosk.app", "org.valdevia.miravision.caller.nokiosk.app.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // The activity stays marked paused until afterFirstLayout raises resume, so no events
        // reach subs before the views exist.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the old activity BA reference; afterFirstLayout installs the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // startFromActivity may run the starter service first; when it returns true, the layout
        // poll is posted here with a 5 ms delay.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Runs once the first layout pass has measured the root view. A stale instance that is no
	 * longer mostCurrent does nothing.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "org.valdevia.miravision.caller.nokiosk.app", "org.valdevia.miravision.caller.nokiosk.app.main");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering at 0 for the views this instance will create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised once per process and CREATE hands the runtime objects to
        // the shell before the activity wrapper is re-bound.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "org.valdevia.miravision.caller.nokiosk.app.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run before activity globals, because activity_resume relies on the
        // shared objects (_xui, _websocket, _jp, the timer) that _process_globals creates.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first create, so any recreated instance receives FirstTime = false.
		isFirst = false;
		// If mostCurrent changed while activity_create ran, this instance is stale and does not
		// raise resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and above the options menu is rebuilt through reflection, so items added in
        // activity_create, such as Settings, appear.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Collects menu items for onCreateOptionsMenu to turn into real entries; the list is created
	 * on the first add.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled, through reflection, only when an
            // activity_actionbarhomeclick sub exists to receive its clicks.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		} 
        // A hook returning true takes over menu creation completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;        
		// Returning false when no items were added means no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // Each item raises "<eventname>_click" in lower case; for example, the item added with
            // event name "Config" raises config_click, which is handled by _config_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button is reported as activity_actionbarhomeclick and consumed; every other item
    // goes to the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }     else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when a matching sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Routes a menu click to the item's event sub, passing the item title as the sender.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Returns the activity class; it is used as the target when starting this activity and as the
     * event target of HTTP jobs.
     */
    public static Class<?> getObject() {
		return main.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hooks get the key first. When activity_keypress exists, Back on API 18 and above is
        // consumed at once and handled later on the handler, while other keys are handled
        // synchronously and consumed only if the sub returns true or null.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.keyCode = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress either directly or later from the handler, for the posted Back
	 * case.
	 */
	private class HandleKeyDelayed implements Runnable {
		int keyCode;
		public void run() {
			runDirectly(keyCode);
		}
		public boolean runDirectly(int keyCode) {
			// A null or true result means the sub consumed the key. A false result for Back
			// finishes the activity; a false result for any other key falls through to the default
			// handling.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
                return true;
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same pattern as onKeyDown for activity_keyup, except that Back gets no special
        // treatment.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing is raised if afterFirstLayout never ran for this instance (_activity is still
        // null) or if the instance is stale.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        // UserClosed is the activity's isFinishing value, so it is true when the activity is
        // finishing and false when it is merely going to the background.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Only a real pause marks the activity paused and clears mostCurrent; with dontPause set,
        // both stay as they are.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is not finishing is remembered so that the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		// Forgets the previous instance so that a later onCreate has nothing to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
        super.onResume();
        // Claims mostCurrent again. The resume event is posted rather than raised, and only after
        // the first layout; before that, afterFirstLayout raises it itself.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //activityBA is only set once the first layout has been handled.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted resume that first checks that the posted instance is still mostCurrent, so a resume
     * queued for an instance that was replaced or paused in the meantime is dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	 @Override
		protected void onActivityResult(int requestCode, int resultCode,
		    Intent data) {
			 // The result is passed to the BA runtime first, so pending result callbacks receive
			 // it, and then to the hook with the request and result codes.
			 processBA.onActivityResult(requestCode, resultCode, data);
             processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
		}
	/**
	 * Raises the "globals" event, which runs _globals and creates fresh view wrappers for this
	 * instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * permissions and grantResults are matched by index.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // Each permission is reported as its own event.
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            // The second value is true only for PERMISSION_GRANTED; a denied permission is
            // reported as false.
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Polls every 5 ms until the root layout has a non-zero width, then pins its layout params to
     * the measured size. The flag is set before afterFirstLayout is called, so any extra posted
     * runs return early.
     */
    static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
public static boolean isAnyActivityVisible() {
    // True when this activity or the splash activity is in the foreground; the non-short-circuit |
    // evaluates both sides.
    return mostCurrent != null | splash.mostCurrent != null;
}

public static B4XViewWrapper.XUI _xui = null;
public static stringfunctions2 _sf = null;
public static Timer _timerhidekeyboard = null;
public static utilsv2 _u = null;
public static JSONParser _jp = null;
/**
 * While false, activity_create starts the splash activity and activity_resume returns before doing
 * any setup.
 */
public static boolean _didsplash = false;
public static String _websocketserver = "";
public static String _websockettoken = "";
public static mwebsocket _websocket = null;
/**
 * True when the field shows a counter from the server or from +/- rather than digits the user
 * typed. The next digit press then clears the field first, and OK sends only when this is false.
 */
public static boolean _fromsigns = false;
/**
 * Multiplier applied to every view by _viewsrezize; _globals sets it to 1, and the scale file
 * overrides it.
 */
public static float _screenscale = 0f;
public anywheresoftware.b4a.keywords.Common __c = null;
public b4xdialog _dialog = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edittext1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btna = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnb = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnc = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnd = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
public flm.b4a.betterdialogs.BetterDialogs _bd = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnminus = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnplus = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnok = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstatus = null;
public b4a.example.dateutils _dateutils = null;
public org.valdevia.miravision.caller.nokiosk.app.splash _splash = null;
public org.valdevia.miravision.caller.nokiosk.app.starter _starter = null;
public xuiviewsutils _xuiviewsutils = null;
public httputils2service _httputils2service = null;
/**
 * Adds the Settings menu item, whose event name "Config" routes its clicks to _config_click. The
 * splash activity is started for as long as _didsplash is false.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Settings"),"Config");
if (_didsplash==false) { 
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,splash.getObject());
}
return "";
}
/**
 * Every pause ends the application with ExitApplication.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
anywheresoftware.b4a.keywords.Common.ExitApplication();
return "";
}
public static String  _activity_resume() throws Exception{
if (_didsplash==false) { 
return "";
}
// Height greater than width loads the portrait layout; equal or wider loads the landscape one.
if (mostCurrent._activity.getHeight()>mostCurrent._activity.getWidth()) { 
anywheresoftware.b4a.keywords.Common.LogImpl("6131076","LayoutVertical",0);
mostCurrent._activity.LoadLayout("LayoutVertical",mostCurrent.activityBA);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("6131079","LayoutHorizontal",0);
mostCurrent._activity.LoadLayout("LayoutHorizontal",mostCurrent.activityBA);
 };
// One-shot 500 ms timer that hides the keyboard; _config_click enables it after its dialogs.
_timerhidekeyboard.Initialize(processBA,"timerHideKeyboard",500);
// Each settings file is read only if it exists; otherwise the value already held in the static
// field stays.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_xui.getDefaultFolder(),"miravision.ip")) { 
_websocketserver = anywheresoftware.b4a.keywords.Common.File.ReadString(_xui.getDefaultFolder(),"miravision.ip");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(_xui.getDefaultFolder(),"miravision.token")) { 
_websockettoken = anywheresoftware.b4a.keywords.Common.File.ReadString(_xui.getDefaultFolder(),"miravision.token");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(_xui.getDefaultFolder(),"miravision.scale")) { 
// Settings store the scale only when it is a number. When the file is absent, _globals leaves the
// scale at 1.
_screenscale = (float)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(_xui.getDefaultFolder(),"miravision.scale")));};
// Resizing happens right after LoadLayout, so each freshly loaded layout is multiplied by the
// scale exactly once.
_viewsrezize(_screenscale);
// OK, + and - stay disabled and the status shows the target while the websocket is not connected;
// _buttonsactivate re-enables them.
if (_websocket._isconnected==false) { 
_buttonsdeactivate();};
// An empty host only shows a toast and makes no connection attempt. Otherwise the socket is
// initialized once and started whenever it is not connected.
if ((_websocketserver).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Miravision IP not defined..."),false);
 }else if(_websocket._isconnected==false) { 
if (_websocket.IsInitialized()==false) { 
_websocket._initialize(processBA);};
_websocket._start();
 };
// Queue A is selected on every resume: the color is the visible highlight, and the tag is what
// _findcurqueue reads back.
mostCurrent._btna.setColor(anywheresoftware.b4a.keywords.Common.Colors.Magenta);
mostCurrent._btnb.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._btnc.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._btnd.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._btna.setTag(anywheresoftware.b4a.keywords.Common.Colors.Magenta);
mostCurrent._btnb.setTag(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._btnc.setTag(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._btnd.setTag(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
// Starts fetching the selected queue's counter into the field; this runs asynchronously and
// returns at once.
_readcurcounter(_findcurqueue());
// Set so that the first digit typed replaces the fetched counter instead of being appended to it.
_fromsigns = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("6131128",BA.NumberToString(mostCurrent._activity.getWidth())+" x "+BA.NumberToString(mostCurrent._activity.getHeight()),0);
// Center the keypad panel in the activity.
mostCurrent._panel1.setLeft((int) (mostCurrent._activity.getWidth()/(double)2-mostCurrent._panel1.getWidth()/(double)2));
// For example, an activity 800 px tall holding a 400 px panel gives a top of 800/2 - 400/2 = 200.
mostCurrent._panel1.setTop((int) (mostCurrent._activity.getHeight()/(double)2-mostCurrent._panel1.getHeight()/(double)2));
return "";
}
/**
 * Starts the keypad state machine, which returns to the caller at its first WaitFor.
 */
public static  void  _btn_click() throws Exception{
ResumableSub_btn_Click rsub = new ResumableSub_btn_Click(null);
rsub.resume(processBA, null);
}
// Shared click handler of the keypad; the pressed button is identified by its caption.
public static class ResumableSub_btn_Click extends BA.ResumableSub {
public ResumableSub_btn_Click(org.valdevia.miravision.caller.nokiosk.app.main parent) {
this.parent = parent;
}
/**
 * Passed as null by _btn_click; the state machine uses only static fields and mostCurrent.
 */
org.valdevia.miravision.caller.nokiosk.app.main parent;
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
String _queue = "";
int _ret = 0;
String _url = "";
String _res = "";
int _cur = 0;
String _txt = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
// Sender is the button that raised the click, so one handler serves every keypad button.
_btn = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) Common.Sender(mostCurrent.activityBA));
break;

case 1:
this.state = 48;
// switchObjectToInt gives the index of the first argument equal to true: 0 for A–D, 1 for CLS, 2
// for +, 3 for -, 4 for OK and 5 for "<". Any other caption, such as the digit "7", reaches the
// default and state 43.
switch (BA.switchObjectToInt(true,_btn.getText().equals("A") || _btn.getText().equals("B") || _btn.getText().equals("C") || _btn.getText().equals("D"),_btn.getText().equals("CLS"),_btn.getText().equals("+"),_btn.getText().equals("-"),_btn.getText().equals("OK"),_btn.getText().equals("<"))) {
case 0:
this.state = 3;
break;
case 1:
this.state = 15;
break;
case 2:
this.state = 25;
break;
case 3:
this.state = 27;
break;
case 4:
this.state = 29;
break;
case 5:
this.state = 35;
break;
default:
this.state = 43;
break;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 13;
// Picks which queue button to highlight. There is no default branch, because the outer switch
// admits only A–D here.
switch (BA.switchObjectToInt(true,_btn.getText().equals("A"),_btn.getText().equals("B"),_btn.getText().equals("C"),_btn.getText().equals("D"))) {
case 0:
this.state = 6;
break;
case 1:
this.state = 8;
break;
case 2:
this.state = 10;
break;
case 3:
this.state = 12;
break;
}
break;

// Selects queue A: sets the color and tag on all four buttons, then loads A's counter. States 8,
// 10 and 12 do the same for B, C and D.
case 6:
this.state = 13;
mostCurrent._btna.setColor(Common.Colors.Magenta);
mostCurrent._btnb.setColor(Common.Colors.LightGray);
mostCurrent._btnc.setColor(Common.Colors.LightGray);
mostCurrent._btnd.setColor(Common.Colors.LightGray);
mostCurrent._btna.setTag(Common.Colors.Magenta);
mostCurrent._btnb.setTag(Common.Colors.LightGray);
mostCurrent._btnc.setTag(Common.Colors.LightGray);
mostCurrent._btnd.setTag(Common.Colors.LightGray);
_readcurcounter("A");
break;

case 8:
this.state = 13;
mostCurrent._btnb.setColor(Common.Colors.Magenta);
mostCurrent._btna.setColor(Common.Colors.LightGray);
mostCurrent._btnc.setColor(Common.Colors.LightGray);
mostCurrent._btnd.setColor(Common.Colors.LightGray);
mostCurrent._btnb.setTag(Common.Colors.Magenta);
mostCurrent._btna.setTag(Common.Colors.LightGray);
mostCurrent._btnc.setTag(Common.Colors.LightGray);
mostCurrent._btnd.setTag(Common.Colors.LightGray);
_readcurcounter("B");
break;

case 10:
this.state = 13;
mostCurrent._btnc.setColor(Common.Colors.Magenta);
mostCurrent._btnb.setColor(Common.Colors.LightGray);
mostCurrent._btna.setColor(Common.Colors.LightGray);
mostCurrent._btnd.setColor(Common.Colors.LightGray);
mostCurrent._btnc.setTag(Common.Colors.Magenta);
mostCurrent._btnb.setTag(Common.Colors.LightGray);
mostCurrent._btna.setTag(Common.Colors.LightGray);
mostCurrent._btnd.setTag(Common.Colors.LightGray);
_readcurcounter("C");
break;

case 12:
this.state = 13;
mostCurrent._btnd.setColor(Common.Colors.Magenta);
mostCurrent._btna.setColor(Common.Colors.LightGray);
mostCurrent._btnb.setColor(Common.Colors.LightGray);
mostCurrent._btnc.setColor(Common.Colors.LightGray);
mostCurrent._btnd.setTag(Common.Colors.Magenta);
mostCurrent._btna.setTag(Common.Colors.LightGray);
mostCurrent._btnb.setTag(Common.Colors.LightGray);
mostCurrent._btnc.setTag(Common.Colors.LightGray);
_readcurcounter("D");
break;

case 13:
this.state = 48;
break;

case 15:
this.state = 16;
// CLS asks for confirmation, naming the current queue; Msgbox2 is modal and returns the chosen
// button.
_queue = _findcurqueue();
_ret = Common.Msgbox2(BA.ObjectToCharSequence(""),BA.ObjectToCharSequence("Reset da fila "+_queue+"?"),"Sim","","N\u00e3o",(Bitmap)(Common.Null),mostCurrent.activityBA);
break;

case 16:
this.state = 23;
// Only the positive ("Sim") button resets; any other answer leaves the queue untouched.
if (_ret==Common.DialogResponse.POSITIVE) { 
this.state = 18;
}
break;

case 18:
this.state = 19;
// Resets the server counter and waits for the "complete" event of _httpgeturl; the sub resumes at
// state 49, which stores the reply and moves on to state 19.
_url = "http://"+_websocketserver+"/screen/simple_counter_reset?queue="+_queue;
Common.WaitFor("complete", processBA, this, _httpgeturl(_url));
this.state = 49;
return;

case 19:
this.state = 22;
// A non-empty reply passes through the empty state 21, and an empty reply skips it, so both end
// with the field cleared.
if (_res.equals("") == false) { 
this.state = 21;
}
break;

case 21:
this.state = 22;
break;

case 22:
this.state = 23;
mostCurrent._edittext1.setText(BA.ObjectToCharSequence(""));
break;

case 23:
this.state = 48;
break;

case 25:
this.state = 48;
// "+" increments the server counter of the selected queue; state 50 shows the returned number,
// sets _fromsigns and announces that number.
Common.WaitFor("complete", processBA, this, _counterup(_findcurqueue()));
this.state = 50;
return;

case 27:
this.state = 48;
// "-" decrements in the same way and continues in state 51.
Common.WaitFor("complete", processBA, this, _counterdown(_findcurqueue()));
this.state = 51;
return;

case 29:
this.state = 30;
break;

case 30:
this.state = 33;
// OK acts only on digits the user typed (_fromsigns is false) in a non-empty field; the field is
// cleared in every case.
if (_fromsigns==false && mostCurrent._edittext1.getText().equals("") == false) { 
this.state = 32;
}
break;

case 32:
this.state = 33;
_queue = _findcurqueue();
// The set request is started and the ticket is announced immediately after, without waiting for
// the HTTP reply.
_counterset(_queue,mostCurrent._edittext1.getText());
_miravisioncall(_queue,mostCurrent._edittext1.getText());
break;

case 33:
this.state = 48;
mostCurrent._edittext1.setText(BA.ObjectToCharSequence(""));
break;

case 35:
this.state = 36;
// "<" switches back to typed mode and removes one character by calling _mid with start 0 and
// length minus one; an empty field is skipped, so the length never drops below zero.
_fromsigns = false;
_txt = mostCurrent._edittext1.getText();
break;

case 36:
this.state = 41;
if (_txt.equals("") == false) { 
this.state = 38;
}
break;

case 38:
this.state = 41;
mostCurrent._edittext1.setText(BA.ObjectToCharSequence(_sf._mid(_txt,0,_txt.length()-1)));
break;

case 41:
this.state = 48;
break;

case 43:
this.state = 44;
break;

case 44:
this.state = 47;
// When the field shows a server value, the digit replaces it: with "42" shown, pressing 5 gives
// "5" rather than "425".
if (_fromsigns) { 
this.state = 46;
}
break;

case 46:
this.state = 47;
mostCurrent._edittext1.setText(BA.ObjectToCharSequence(""));
break;

case 47:
this.state = 48;
_fromsigns = false;
mostCurrent._edittext1.setText(BA.ObjectToCharSequence(mostCurrent._edittext1.getText()+_btn.getText()));
break;

case 48:
this.state = -1;
break;

case 49:
this.state = 19;
// The reply string from _httpgeturl, which is "" when the request failed.
_res = (String) result[0];
break;

case 50:
this.state = 48;
// The int returned by the counter sub; it is 0 when the queue was empty, the request failed or the
// reply had no "number" field.
_cur = (Integer) result[0];
mostCurrent._edittext1.setText(BA.ObjectToCharSequence(Integer.valueOf(_cur)));
_fromsigns = true;
_miravisioncall(_findcurqueue(),BA.NumberToString(_cur));
break;

case 51:
this.state = 48;
_cur = (Integer) result[0];
mostCurrent._edittext1.setText(BA.ObjectToCharSequence(Integer.valueOf(_cur)));
_fromsigns = true;
_miravisioncall(_findcurqueue(),BA.NumberToString(_cur));
break;
}
}
}
}
/**
 * Re-enables OK, + and - and clears the status label.
 */
public static String  _buttonsactivate() throws Exception{
mostCurrent._btnok.setEnabled(true);
mostCurrent._btnplus.setEnabled(true);
mostCurrent._btnminus.setEnabled(true);
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(""));
return "";
}
/**
 * Disables OK, + and - and, when a host is set, shows the connection target; for example, host srv
 * with token tk gives "Connecting to srv / tk".
 */
public static String  _buttonsdeactivate() throws Exception{
mostCurrent._btnok.setEnabled(false);
mostCurrent._btnplus.setEnabled(false);
mostCurrent._btnminus.setEnabled(false);
if (_websocketserver.equals("") == false) { 
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Connecting to "+_websocketserver));
if (_websockettoken.equals("") == false) { 
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(mostCurrent._lblstatus.getText()+" / "+_websockettoken));};
};
return "";
}
/**
 * Guarded settings dialog. The password is read from its file if present and compared with the
 * typed answer; a wrong answer or Cancel skips straight to the keyboard timer. After that come
 * prompts for host, token and scale, each saved to its file only on OK.
 */
public static String  _config_click() throws Exception{
flm.b4a.betterdialogs.BetterDialogs.InputParams _ip = null;
int _res = 0;
int _res2 = 0;
int _res3 = 0;
String _password = "mira1234";
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._xui.getDefaultFolder(),"miravision.password")) { 
_password = anywheresoftware.b4a.keywords.Common.File.ReadString(mostCurrent._xui.getDefaultFolder(),"miravision.password");};
_ip = new flm.b4a.betterdialogs.BetterDialogs.InputParams();
_ip.Initialize();
_ip.setPasswordMode(anywheresoftware.b4a.keywords.Common.True);
_res = mostCurrent._bd.InputBox("Password?",_ip,"OK","Cancel","",anywheresoftware.b4a.keywords.Common.Null,mostCurrent.activityBA);
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE && (_ip.getAnswer()).equals(_password)) { 
_ip = new flm.b4a.betterdialogs.BetterDialogs.InputParams();
_ip.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._xui.getDefaultFolder(),"miravision.ip")) { 
_ip.setDefault(anywheresoftware.b4a.keywords.Common.File.ReadString(mostCurrent._xui.getDefaultFolder(),"miravision.ip"));};
_res2 = mostCurrent._bd.InputBox("Miravision Ip?",_ip,"OK","Cancel","",anywheresoftware.b4a.keywords.Common.Null,mostCurrent.activityBA);
// Only an accepted host prompt leads on to the token and scale prompts and to ExitApplication; the
// new settings are written to files and read again on the next resume.
if (_res2==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_websocketserver = _ip.getAnswer();
anywheresoftware.b4a.keywords.Common.File.WriteString(mostCurrent._xui.getDefaultFolder(),"miravision.ip",_ip.getAnswer());
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._xui.getDefaultFolder(),"miravision.token")) { 
_ip.setDefault(anywheresoftware.b4a.keywords.Common.File.ReadString(mostCurrent._xui.getDefaultFolder(),"miravision.token"));};
_res3 = mostCurrent._bd.InputBox("Miravision token?",_ip,"OK","Cancel","",anywheresoftware.b4a.keywords.Common.Null,mostCurrent.activityBA);
if (_res3==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_websockettoken = _ip.getAnswer();
anywheresoftware.b4a.keywords.Common.File.WriteString(mostCurrent._xui.getDefaultFolder(),"miravision.token",_ip.getAnswer());
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._xui.getDefaultFolder(),"miravision.scale")) { 
_ip.setDefault(anywheresoftware.b4a.keywords.Common.File.ReadString(mostCurrent._xui.getDefaultFolder(),"miravision.scale"));
 }else {
_ip.setDefault("1");
 };
_res3 = mostCurrent._bd.InputBox("Screen scale",_ip,"OK","Cancel","",anywheresoftware.b4a.keywords.Common.Null,mostCurrent.activityBA);
// A non-numeric scale is ignored, so for example "1.5" is saved while "abc" leaves the file
// unchanged.
if (_res3==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE && anywheresoftware.b4a.keywords.Common.IsNumber(_ip.getAnswer())) { 
_screenscale = (float)(Double.parseDouble(_ip.getAnswer()));
anywheresoftware.b4a.keywords.Common.File.WriteString(mostCurrent._xui.getDefaultFolder(),"miravision.scale",_ip.getAnswer());
 };
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
 };
_timerhidekeyboard.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Starts the decrement sub and returns its wrapper; callers wait on its "complete" event for the
 * new number.
 */
public static Common.ResumableSubWrapper  _counterdown(String _queue) throws Exception{
ResumableSub_CounterDown rsub = new ResumableSub_CounterDown(null,_queue);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CounterDown extends BA.ResumableSub {
public ResumableSub_CounterDown(org.valdevia.miravision.caller.nokiosk.app.main parent,String _queue) {
this.parent = parent;
this._queue = _queue;
}
org.valdevia.miravision.caller.nokiosk.app.main parent;
String _queue;
int _retnum = 0;
String _url = "";
String _res = "";
anywheresoftware.b4a.objects.collections.Map _ret = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;
case 0:
this.state = 1;
_retnum = 0;
break;

case 1:
this.state = 6;
if (_queue.equals("")) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
Common.ReturnFromResumableSub(this, _retnum);
return;

case 6:
this.state = 7;
_url = "http://"+parent._websocketserver+"/screen/simple_counter_dec?queue="+_queue;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent._httpgeturl(_url));
this.state = 11;
return;
case 11:
this.state = 7;
_res = (String) result[0];
break;

case 7:
this.state = 10;
if (_res.equals("") == false) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
_ret = _jsonstrtomap(_res);
// The value may be a number or a string; for example, a reply of {"number":12} gives 12.
_retnum = (int)(BA.ObjectToNumber(_ret.GetDefault("number","0")));
break;

case 10:
this.state = -1;
Common.ReturnFromResumableSub(this, _retnum);
return;
}
}
}
}
/**
 * Starts the set sub and returns its wrapper.
 */
public static Common.ResumableSubWrapper  _counterset(String _queue,String _number) throws Exception{
ResumableSub_CounterSet rsub = new ResumableSub_CounterSet(null,_queue,_number);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CounterSet extends BA.ResumableSub {
public ResumableSub_CounterSet(org.valdevia.miravision.caller.nokiosk.app.main parent,String _queue,String _number) {
this.parent = parent;
this._queue = _queue;
this._number = _number;
}
org.valdevia.miravision.caller.nokiosk.app.main parent;
String _queue;
String _number;
String _url = "";
String _res = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;
case 0:
this.state = 1;
break;

case 1:
this.state = 6;
if (_number.equals("")) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
_number = "0";
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 12;
if (_queue.equals("")) { 
this.state = 9;
}
break;

case 9:
this.state = 12;
_queue = "A";
break;

case 12:
this.state = 13;
// The number goes into the query string exactly as typed.
_url = "http://"+parent._websocketserver+"/screen/simple_counter_set?queue="+_queue+"&number="+_number;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent._httpgeturl(_url));
this.state = 17;
return;
case 17:
this.state = 13;
_res = (String) result[0];
break;

case 13:
this.state = 16;
if (_res.equals("") == false) { 
this.state = 15;
}
break;

case 15:
this.state = 16;
break;

case 16:
this.state = -1;
break;
}
}
}
}
/**
 * Starts the increment sub; it mirrors _counterdown but calls simple_counter_inc.
 */
public static Common.ResumableSubWrapper  _counterup(String _queue) throws Exception{
ResumableSub_CounterUp rsub = new ResumableSub_CounterUp(null,_queue);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CounterUp extends BA.ResumableSub {
public ResumableSub_CounterUp(org.valdevia.miravision.caller.nokiosk.app.main parent,String _queue) {
this.parent = parent;
this._queue = _queue;
}
org.valdevia.miravision.caller.nokiosk.app.main parent;
String _queue;
int _retnum = 0;
String _url = "";
String _res = "";
anywheresoftware.b4a.objects.collections.Map _ret = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;
case 0:
this.state = 1;
_retnum = 0;
break;

case 1:
this.state = 6;
if (_queue.equals("")) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
Common.ReturnFromResumableSub(this, _retnum);
return;

case 6:
this.state = 7;
_url = "http://"+parent._websocketserver+"/screen/simple_counter_inc?queue="+_queue;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent._httpgeturl(_url));
this.state = 11;
return;
case 11:
this.state = 7;
_res = (String) result[0];
break;

case 7:
this.state = 10;
if (_res.equals("") == false) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
_ret = _jsonstrtomap(_res);
_retnum = (int)(BA.ObjectToNumber(_ret.GetDefault("number","0")));
break;

case 10:
this.state = -1;
Common.ReturnFromResumableSub(this, _retnum);
return;
}
}
}
}
/**
 * Checks A, B, C and D in that order and returns the first whose tag holds the highlight color; it
 * returns "" when none does, and the counter and call subs treat "" as a no-op.
 */
public static String  _findcurqueue() throws Exception{
// The selected queue button carries the highlight color as its tag.
if (mostCurrent._btna.getTag().equals(anywheresoftware.b4a.keywords.Common.Colors.Magenta)) { 
return "A";};
if (mostCurrent._btnb.getTag().equals(anywheresoftware.b4a.keywords.Common.Colors.Magenta)) { 
return "B";};
if (mostCurrent._btnc.getTag().equals(anywheresoftware.b4a.keywords.Common.Colors.Magenta)) { 
return "C";};
if (mostCurrent._btnd.getTag().equals(anywheresoftware.b4a.keywords.Common.Colors.Magenta)) { 
return "D";};
return "";
}
/**
 * Creates unbound wrappers that LoadLayout later fills with the designer views, resets _fromsigns
 * and sets the scale to 1.
 */
public static String  _globals() throws Exception{
mostCurrent._dialog = new b4xdialog();
mostCurrent._edittext1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btna = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnb = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnc = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnd = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._bd = new flm.b4a.betterdialogs.BetterDialogs();
_fromsigns = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._btnminus = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnplus = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnok = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblstatus = new anywheresoftware.b4a.objects.LabelWrapper();
_screenscale = 1;
return "";
}
/**
 * Returns a wrapper whose "complete" result is the response body, or "" on any failure.
 */
public static Common.ResumableSubWrapper  _httpgeturl(String _url) throws Exception{
ResumableSub_HttpGetUrl rsub = new ResumableSub_HttpGetUrl(null,_url);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_HttpGetUrl extends BA.ResumableSub {
public ResumableSub_HttpGetUrl(org.valdevia.miravision.caller.nokiosk.app.main parent,String _url) {
this.parent = parent;
this._url = _url;
}
org.valdevia.miravision.caller.nokiosk.app.main parent;
String _url;
httpjob _j = null;
String _result = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;
case 0:
// The job gets a 10 second timeout and reports to this activity; WaitFor "jobdone" resumes at
// state 7 with the finished job.
_j = new httpjob();
_result = "";
anywheresoftware.b4a.keywords.Common.LogImpl("6720899",_url,0);
_j._initialize(processBA,"",main.getObject());
_j._getrequest().setTimeout(10000);
_j._download(_url);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _j);
this.state = 7;
return;
case 7:
this.state = 1;
_j = (httpjob) result[0];
break;

case 1:
this.state = 6;
if (_j._success) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
_result = _j._getstring();
break;

case 5:
this.state = 6;
_result = "";
break;

case 6:
this.state = -1;
// The job is released on both the success and failure paths before the result is returned.
_j._release();
Common.ReturnFromResumableSub(this, _result);
return;
}
}
}
}
/**
 * Parses the top-level JSON object into a map. On a parse error it records the exception and
 * returns the empty map created first, so GetDefault lookups then fall back to their defaults.
 */
public static Map  _jsonstrtomap(String _instr) throws Exception{
anywheresoftware.b4a.objects.collections.Map _ret = null;
_ret = new anywheresoftware.b4a.objects.collections.Map();
_ret.Initialize();
_jp.Initialize(_instr);
try {
_ret = _jp.NextObject();
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
return _ret;
}
/**
 * An empty queue sends nothing. Otherwise it sends action "ticket_called" with a nested ticket of
 * queue, station "1", sound "1" and the number; for example, queue B number 7 gives ticket
 * {queue:B, station:1, sound:1, number:7}.
 */
public static String  _miravisioncall(String _queue,String _jnumber) throws Exception{
anywheresoftware.b4a.objects.collections.Map _ticket = null;
anywheresoftware.b4a.objects.collections.Map _data = null;
if ((_queue).equals("")) { 
return "";};
anywheresoftware.b4a.keywords.Common.LogImpl("6983043","MiravisionCall - "+_queue,0);
_ticket = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{"queue",_queue,"station","1","sound","1","number",_jnumber});
_data = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{"machine_ip","127.0.0.1","action","ticket_called","ticket",_ticket.getObject()});
_websocket._send(_data);
return "";
}
/**
 * Runs each module's process globals once; any exception is rethrown unchecked as a
 * RuntimeException.
 */
public static void initializeProcessGlobals() {
    
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        b4a.example.dateutils._process_globals();
main._process_globals();
splash._process_globals();
starter._process_globals();
xuiviewsutils._process_globals();
httputils2service._process_globals();
		
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
/**
 * Creates the shared helpers, timer, JSON parser and websocket, and clears the splash flag and the
 * connection settings.
 */
public static String  _process_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_sf = new b4a.StringFunctions2.stringfunctions2();
_timerhidekeyboard = new anywheresoftware.b4a.objects.Timer();
_u = new org.valdevia.miravision.caller.nokiosk.app.utilsv2();
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_didsplash = anywheresoftware.b4a.keywords.Common.False;
_websocketserver = "";
_websockettoken = "";
_websocket = new org.valdevia.miravision.caller.nokiosk.app.mwebsocket();
return "";
}
/**
 * Starts the fetch without waiting; the result arrives later through the sub.
 */
public static  void  _readcurcounter(String _queue) throws Exception{
ResumableSub_ReadCurCounter rsub = new ResumableSub_ReadCurCounter(null,_queue);
rsub.resume(processBA, null);
}
/**
 * GETs simple_counter_get for the queue and writes the reply's "number" into the field, or "0"
 * when that field is missing; an empty reply leaves the field unchanged.
 */
public static class ResumableSub_ReadCurCounter extends BA.ResumableSub {
public ResumableSub_ReadCurCounter(org.valdevia.miravision.caller.nokiosk.app.main parent,String _queue) {
this.parent = parent;
this._queue = _queue;
}
org.valdevia.miravision.caller.nokiosk.app.main parent;
String _queue;
String _url = "";
String _res = "";
anywheresoftware.b4a.objects.collections.Map _ret = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
_url = "http://"+parent._websocketserver+"/screen/simple_counter_get?queue="+_queue;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent._httpgeturl(_url));
this.state = 5;
return;
case 5:
this.state = 1;
_res = (String) result[0];
break;

case 1:
this.state = 4;
if (_res.equals("") == false) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_ret = _jsonstrtomap(_res);
parent.mostCurrent._edittext1.setText(BA.ObjectToCharSequence(_ret.GetDefault("number","0")));
break;

case 4:
this.state = -1;
break;
}
}
}
}
/**
 * Empty handlers for the "complete" and "jobdone" events that the resumable subs wait on.
 */
public static void _complete(String _result) throws Exception{
}
public static void _jobdone(httpjob _job) throws Exception{
}
/**
 * Starts the tick sub, which disables the timer so it fires only once, sleeps 50 ms and then hides
 * the soft keyboard.
 */
public static  void  _timerhidekeyboard_tick() throws Exception{
ResumableSub_timerHideKeyboard_Tick rsub = new ResumableSub_timerHideKeyboard_Tick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_timerHideKeyboard_Tick extends BA.ResumableSub {
public ResumableSub_timerHideKeyboard_Tick(org.valdevia.miravision.caller.nokiosk.app.main parent) {
this.parent = parent;
}
org.valdevia.miravision.caller.nokiosk.app.main parent;
anywheresoftware.b4a.objects.IME _im = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;
case 0:
_timerhidekeyboard.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,50);
this.state = 1;
return;
case 1:
this.state = -1;
_im = new anywheresoftware.b4a.objects.IME();
_im.Initialize("");
_im.HideKeyboard(mostCurrent.activityBA);
break;
}
}
}
}
/**
 * Scales the width, height, left and top of every view not tagged "drm" by _scale; non-container
 * TextViews, buttons included, also get their text size scaled. For example, at scale 1.5 a 100x40
 * view at (20,10) with text size 14 becomes 150x60 at (30,15) with size 21.
 */
public static String  _viewsrezize(float _scale) throws Exception{
float _ratiox = 0f;
float _ratioy = 0f;
ConcreteViewWrapper _v = null;
anywheresoftware.b4a.objects.LabelWrapper _l = null;
if (mostCurrent._activity.getHeight()>mostCurrent._activity.getWidth()) { 
// The ratios compare the screen with a 600x800 dip portrait or 800x600 landscape reference and are
// only logged; for example, a portrait width of 1200 px at density 2 gives 1200 / 1200 = 1.0.
_ratiox = (float) (mostCurrent._activity.getWidth()/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent(600));
_ratioy = (float) (mostCurrent._activity.getHeight()/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent(800));
 }else {
_ratiox = (float) (mostCurrent._activity.getWidth()/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent(800));
_ratioy = (float) (mostCurrent._activity.getHeight()/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent(600));
 };
anywheresoftware.b4a.keywords.Common.LogImpl("6262157","width: "+BA.NumberToString(mostCurrent._activity.getWidth())+", height: "+BA.NumberToString(mostCurrent._activity.getHeight())+", scale: "+BA.NumberToString(mostCurrent._xui.getScale())+", ratiox: "+BA.NumberToString(_ratiox)+", ratioy: "+BA.NumberToString(_ratioy),0);
{
// The recursive list includes nested views, so each child is scaled on its own position inside its
// scaled parent.
final BA.IterableList _views = mostCurrent._activity.GetAllViewsRecursive();
final int _viewcount = _views.getSize()
;int _i = 0;
;
for (; _i < _viewcount;_i++){
_v = (ConcreteViewWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (android.view.View)(_views.Get(_i)));
// Views tagged "drm" keep their designer size and position.
if (anywheresoftware.b4a.keywords.Common.Not((_v.getTag()).equals("drm"))) { 
_v.setWidth((int) (_v.getWidth()*_scale));
_v.setHeight((int) (_v.getHeight()*_scale));
_v.setLeft((int) (_v.getLeft()*_scale));
_v.setTop((int) (_v.getTop()*_scale));
// Containers get only geometry scaling; spinners match the last branch, which changes nothing.
if (_v.getObjectOrNull() instanceof android.view.ViewGroup) { 
 }else 
{
if (_v.getObjectOrNull() instanceof android.widget.TextView) { 
_l = (anywheresoftware.b4a.objects.LabelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_v.getObject()));
_l.setTextSize(_l.getTextSize()*_scale);
 }else if(_v.getObjectOrNull() instanceof anywheresoftware.b4a.objects.SpinnerWrapper.B4ASpinner) { 
 };
 };
 };
 }
};
return "";
}
}
