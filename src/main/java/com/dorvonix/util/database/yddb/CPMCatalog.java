/*
 * Row holder for one CPMCatalog table row, filled column by column by Yddb.getCPMCatalogAll
 * through the KEY_ column names.
 */
package com.dorvonix.util.database.yddb;

import com.dorvonix.educate.util.P;

public class CPMCatalog extends PData {

	public int CPMCatalogID = 0;
	public String CPMCatalogName = "";
	public int Seq = 0;
	public String CreatedTime ="";
	public String UpdataedTime ="";
	
	public static final String KEY_CPMCatalogID ="CPMCatalogID";
	public static final String KEY_Seq ="Seq";
	public static final  String KEY_CPMCatalogName ="CPMCatalogName";
	public static final  String KEY_CreatedTime ="CreatedTime";
	/**
	 * The field is spelled UpdataedTime, but this key names the UpdatedTime column.
	 */
	public static final  String KEY_UpdataedTime ="UpdatedTime";

	
	public CPMCatalog() {
	}



	public String toString() {
		P.debug("CPMCatalog=["+CPMCatalogName+"]");
		
		return "";
	}
}
