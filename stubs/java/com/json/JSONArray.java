// Stand-in for the repackaged JSON library com.json (not served by any registry).
// It hands every call on to Android's own org.json; only the members the app calls are here.
package com.json;

import org.json.JSONException;

public class JSONArray {
	private final org.json.JSONArray array;

	JSONArray(org.json.JSONArray array) {
		this.array = array;
	}

	public int length() {
		return array.length();
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		return new JSONObject(array.getJSONObject(index));
	}
}
