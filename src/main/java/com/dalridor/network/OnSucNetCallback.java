package com.dalridor.network;

import com.android.volley.VolleyError;

/**
 * Result of a network request: onSuc with the body, OnFail with the Volley error.
 */
public interface OnSucNetCallback<T> {
	public void onSuc(T t);

	public void OnFail(VolleyError error);
}
