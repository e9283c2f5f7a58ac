// Stand-in for B4A's HttpJob class (httpjob, from the HTTP library): one GET whose end raises jobdone.
package org.valdevia.miravision.caller.nokiosk.app;

import anywheresoftware.b4a.BA;

public class httpjob {
	public boolean _success = false;
	BA ba;
	String url;
	String body = "";
	final OkHttpRequest request = new OkHttpRequest();

	public static class OkHttpRequest {
		int timeout = 30000;

		public void setTimeout(int ms) {
			timeout = ms;
		}
	}

	public String _initialize(BA _ba, String _name, Object _targetmodule) {
		// Ignores name and target, whereas HttpJob sends JobDone to the target.
		ba = _ba;
		return "";
	}

	public OkHttpRequest _getrequest() {
		return request;
	}

	/** Sends a GET to the link; jobdone is raised when it ends. */
	public String _download(String _link) {
		url = _link;
		httputils2service._submitjob(this);
		return "";
	}

	public String _getstring() {
		return body;
	}

	public String _release() {
		body = "";
		return "";
	}

	/** Called off the main thread when the request ends; raises jobdone on the main thread. */
	void complete(boolean success, String text) {
		_success = success;
		body = text;
		ba.raiseEventFromDifferentThread(this, null, 0, "jobdone", true, new Object[] {this});
	}
}
