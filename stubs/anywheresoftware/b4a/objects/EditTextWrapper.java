// Stand-in for B4A's EditText wrapper (anywheresoftware.b4a.objects.EditTextWrapper).
package anywheresoftware.b4a.objects;

public class EditTextWrapper extends TextViewWrapper<android.widget.EditText> {
}
