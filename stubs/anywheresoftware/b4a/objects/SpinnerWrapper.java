// Stand-in for B4A's Spinner wrapper (anywheresoftware.b4a.objects.SpinnerWrapper); only its view class is named.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.Spinner;

public class SpinnerWrapper {
	public static class B4ASpinner extends Spinner {
		public B4ASpinner(Context context) {
			super(context);
		}
	}
}
