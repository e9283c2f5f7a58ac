package org.valdevia.miravision.caller.nokiosk.app;

/** Utilities class; main only constructs it. */
public class utilsv2 {
}
