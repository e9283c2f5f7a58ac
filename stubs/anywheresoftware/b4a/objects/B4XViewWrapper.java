// Stand-in for B4A's cross-platform view library (anywheresoftware.b4a.objects.B4XViewWrapper); only XUI is used.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class B4XViewWrapper {
	public static class XUI {
		/** The app's files folder. */
		public String getDefaultFolder() {
			return BA.applicationContext.getFilesDir().getAbsolutePath();
		}

		public float getScale() {
			return Common.Density;
		}
	}
}
