package com.dorvonix.listener;

/**
 * Hands an object from one fragment to another.
 */
public interface ObjBradgeIF {
	public void ObjCallback(Object obj);
}
