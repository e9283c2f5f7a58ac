// Stand-in for the StringFunctions2 library (b4a.StringFunctions2.stringfunctions2).
package b4a.StringFunctions2;

public class stringfunctions2 {
	/** length characters of text from start, counted from 0. */
	public String _mid(String text, int start, int length) {
		return text.substring(start, start + length);
	}
}
