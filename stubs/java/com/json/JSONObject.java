// Stand-in for the repackaged JSON library com.json (not served by any registry).
// It hands every call on to Android's own org.json; only the members the app calls are here.
package com.json;

import org.json.JSONException;

import java.util.Iterator;

public class JSONObject {
	private final org.json.JSONObject obj;

	public JSONObject(String json) throws JSONException {
		this(new org.json.JSONObject(json));
	}

	JSONObject(org.json.JSONObject obj) {
		this.obj = obj;
	}

	public int optInt(String name) {
		return obj.optInt(name);
	}

	public long optLong(String name) {
		return obj.optLong(name);
	}

	public double optDouble(String name) {
		return obj.optDouble(name);
	}

	public String optString(String name) {
		return obj.optString(name);
	}

	public JSONObject getJSONObject(String name) throws JSONException {
		return new JSONObject(obj.getJSONObject(name));
	}

	public JSONArray getJSONArray(String name) throws JSONException {
		return new JSONArray(obj.getJSONArray(name));
	}

	public Iterator<String> keys() {
		return obj.keys();
	}
}
