// Stand-in for the BetterDialogs library (flm.b4a.betterdialogs.BetterDialogs): a modal text input box.
package flm.b4a.betterdialogs;

import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;

public class BetterDialogs {
	public static class InputParams {
		private boolean passwordMode;
		private String defaultText;
		private String answer;

		public void Initialize() {
			passwordMode = false;
			defaultText = "";
			answer = "";
		}

		public void setPasswordMode(boolean passwordMode) {
			this.passwordMode = passwordMode;
		}

		public void setDefault(String text) {
			defaultText = text;
		}

		public String getAnswer() {
			return answer;
		}
	}

	/** Shows a modal text box prefilled with the default; the answer is kept on a positive response. */
	public int InputBox(String title, InputParams params, String positive, String cancel, String negative, Object icon, BA ba) {
		EditText edit = new EditText(ba.activity);
		edit.setInputType(InputType.TYPE_CLASS_TEXT
				| (params.passwordMode ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_NORMAL));
		edit.setText(params.defaultText);
		int res = Msgbox.showModal(new AlertDialog.Builder(ba.activity).setTitle(title).setView(edit), positive, cancel, negative);
		if (res == Common.DialogResponse.POSITIVE)
			params.answer = edit.getText().toString();
		return res;
	}
}
