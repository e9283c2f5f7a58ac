// Stand-in for B4A's Label wrapper (anywheresoftware.b4a.objects.LabelWrapper).
package anywheresoftware.b4a.objects;

public class LabelWrapper extends TextViewWrapper<android.widget.TextView> {
}
