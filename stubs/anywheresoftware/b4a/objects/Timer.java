// Stand-in for B4A's Timer (anywheresoftware.b4a.objects.Timer): while enabled, raises <event>_tick every interval.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer implements Runnable {
	private BA ba;
	private String event;
	private long interval;
	private boolean enabled;

	public void Initialize(BA ba, String event, long interval) {
		setEnabled(false);
		this.ba = ba;
		this.event = event.toLowerCase(BA.cul) + "_tick";
		this.interval = interval;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		BA.handler.removeCallbacks(this);
		if (enabled)
			BA.handler.postDelayed(this, interval);
	}

	public void run() {
		ba.raiseEvent(this, event);
		if (enabled)
			BA.handler.postDelayed(this, interval);
	}
}
