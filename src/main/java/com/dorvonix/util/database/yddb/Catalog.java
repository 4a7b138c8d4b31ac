/*
 * Row holder for one Catalog table row, read by Yddb.getCatalogWithPID, which selects rows by PID
 * and sorts them by CatalogID descending.
 */
package com.dorvonix.util.database.yddb;

import com.dorvonix.educate.util.P;

public class Catalog  extends PData {
	
	private static final long serialVersionUID = 1L;

	public int CatalogID = 0;
	public String CatalogName = "";
	public int PID = 0;
	public int Seq = 0;
	public String CreatedTime = "";
	public String UpdatedTime = "";
	
	public static final String KEY_CatalogID = "CatalogID";
	public static final String KEY_CatalogName = "CatalogName";
	public static final String KEY_PID = "PID";
	public static final String KEY_Seq = "Seq";
	public static final String KEY_CreatedTime = "CreatedTime";
	public static final String KEY_UpdatedTime = "UpdatedTime";
	
	/**
	 * Hands every field to P.debug under the tag game and returns an empty string, so
	 * concatenating a Catalog into text adds nothing.
	 */
	@Override
	public String toString() {
		P.debug("game","[" + " CatalogID=" + CatalogID + " CatalogName=" + CatalogName + " PID=" + PID + " Seq=" + Seq + " ct="
				+ CreatedTime + " ut=" + UpdatedTime + " ]");
		
		return "";  
	}
	
	
	
}
