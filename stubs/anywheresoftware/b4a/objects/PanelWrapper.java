// Stand-in for B4A's Panel wrapper (anywheresoftware.b4a.objects.PanelWrapper).
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
}
