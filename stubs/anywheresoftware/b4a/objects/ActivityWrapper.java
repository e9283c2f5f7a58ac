// Stand-in for B4A's Activity object (anywheresoftware.b4a.objects.ActivityWrapper): menu items and layout loading.
package anywheresoftware.b4a.objects;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.util.ArrayList;

public class ActivityWrapper {
	private BA ba;

	public ActivityWrapper(BA ba, String name) {
		reinitializeForShell(ba, name);
	}

	public void reinitializeForShell(BA ba, String name) {
		this.ba = ba;
	}

	public void AddMenuItem(CharSequence title, String eventName) {
		((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title, null, eventName));
	}

	/**
	 * Inflates res/layout/(name lowercased).xml into the activity. A view's id binds it to the activity's field
	 * _(id lowercased); the keyed tag "eventname" gives the event whose _click its clicks raise.
	 */
	public void LoadLayout(String name, BA ba) {
		BALayout layout = ba.vg;
		Resources res = ba.context.getResources();
		int first = layout.getChildCount();
		// Inflates an Android XML layout resource here, whereas B4A itself loads designer .bal
		// layout files.
		LayoutInflater.from(ba.context).inflate(res.getIdentifier(name.toLowerCase(BA.cul), "layout", ba.packageName), layout);
		int eventKey = res.getIdentifier("eventname", "id", ba.packageName);
		for (View v : views(layout, first)) {
			if (v.getTag() == null)
				v.setTag("");
			if (v.getId() != View.NO_ID)
				bind(ba.activity, "_" + res.getResourceEntryName(v.getId()).toLowerCase(BA.cul), v);
			final Object event = v.getTag(eventKey);
			if (event != null)
				v.setOnClickListener(clicked -> ba.raiseEvent(clicked, event + "_click"));
		}
	}

	@SuppressWarnings("unchecked")
	private static void bind(Object activity, String field, View v) {
		try {
			((AbsObjectWrapper<View>) activity.getClass().getField(field).get(activity)).setObject(v);
		} catch (NoSuchFieldException e) {
			// a view the code does not name stays unbound
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** The children of parent from index first on, each followed by its descendants. */
	private static ArrayList<View> views(ViewGroup parent, int first) {
		ArrayList<View> views = new ArrayList<View>();
		for (int i = first; i < parent.getChildCount(); i++)
			addRecursive(parent.getChildAt(i), views);
		return views;
	}

	private static void addRecursive(View v, ArrayList<View> views) {
		views.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				addRecursive(((ViewGroup) v).getChildAt(i), views);
	}

	public int getWidth() {
		return ba.vg.getWidth();
	}

	public int getHeight() {
		return ba.vg.getHeight();
	}

	public BA.IterableList GetAllViewsRecursive() {
		final ArrayList<View> views = views(ba.vg, 0);
		return new BA.IterableList() {
			public int getSize() {
				return views.size();
			}

			public Object Get(int index) {
				return views.get(index);
			}
		};
	}
}
