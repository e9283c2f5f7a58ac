// Stand-in for B4A's modal dialogs (anywheresoftware.b4a.Msgbox): a nested message loop until the dialog closes.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
	public static boolean isDismissing;
	static AlertDialog current;
	static int result;

	/** Shows the dialog with the given buttons ("" leaves one out) and returns the DialogResponse pressed. */
	public static int showModal(AlertDialog.Builder builder, String positive, String cancel, String negative) {
		DialogInterface.OnClickListener click = (d, which) -> result = which;
		if (!positive.isEmpty())
			builder.setPositiveButton(positive, click);
		if (!cancel.isEmpty())
			builder.setNeutralButton(cancel, click);
		if (!negative.isEmpty())
			builder.setNegativeButton(negative, click);
		result = DialogInterface.BUTTON_NEUTRAL;
		AlertDialog dialog = builder.setCancelable(false).show();
		current = dialog;
		try {
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			MessageQueue queue = Looper.myQueue();
			while (dialog.isShowing()) {
				Message m = (Message) next.invoke(queue);
				m.getTarget().dispatchMessage(m);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		current = null;
		return result;
	}

	public static void dismiss(boolean addToWaitingList) {
		if (current != null) {
			isDismissing = true;
			current.dismiss();
		}
	}
}
