// Stand-in for B4A's Button wrapper (anywheresoftware.b4a.objects.ButtonWrapper).
package anywheresoftware.b4a.objects;

public class ButtonWrapper extends TextViewWrapper<android.widget.Button> {
}
