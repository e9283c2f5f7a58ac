// Stand-in for B4A's XUI Views B4XDialog class (b4xdialog); the app only constructs it.
package org.valdevia.miravision.caller.nokiosk.app;

public class b4xdialog {
}
