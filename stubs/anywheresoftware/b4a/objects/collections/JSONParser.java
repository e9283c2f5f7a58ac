// Stand-in for B4A's JSONParser (anywheresoftware.b4a.objects.collections.JSONParser), on org.json.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JSONParser {
	private String text;

	public void Initialize(String text) {
		this.text = text;
	}

	/** Parses the text as a JSON object into a Map; throws when it is none. */
	public Map NextObject() throws JSONException {
		JSONObject json = new JSONObject(text);
		Map m = new Map();
		m.Initialize();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			// Nested objects stay org.json values, unlike B4A, which gives Maps and Lists.
			m.getObject().put(key, json.get(key));
		}
		return m;
	}
}
