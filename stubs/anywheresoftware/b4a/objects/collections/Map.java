// Stand-in for B4A's Map (anywheresoftware.b4a.objects.collections.Map): an insertion-ordered map.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> {
	public void Initialize() {
		setObject(new LinkedHashMap<Object, Object>());
	}

	public Object GetDefault(Object key, Object defaultValue) {
		Object v = getObject().get(key);
		return v == null ? defaultValue : v;
	}
}
