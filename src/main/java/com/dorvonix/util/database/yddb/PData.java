/*
 * Serializable base type letting Yddb return mixed row holders in one list.
 */
package com.dorvonix.util.database.yddb;

import java.io.Serializable;

public class PData implements Serializable{

	private static final long serialVersionUID = 1L;
	
	
	
	public PData() {
	}
	
	
	
	
}
