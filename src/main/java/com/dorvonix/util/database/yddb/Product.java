/*
 * Row holder for one Product table row, filled by Yddb.getProductWithMedicineID and by the text
 * search through the KEY_ column names.
 */
package com.dorvonix.util.database.yddb;

import com.dorvonix.educate.util.P;

public class Product extends PData{
	
	public int ProductID = 0;
	public String ProductName = "";
	public String Company = "";
	/**
	 * Points to the Medicine row this product belongs to; lookups by medicine select on it.
	 */
	public int MedicineID = 0;
	public String Pinyin = "";
	public String PY = "";
	public String Instruction ="";
	public String CreatedTime ="";
	public String UpdatedTime ="";
	
	public static final String KEY_ProductID = "ProductID";
	public static final String KEY_ProductName = "ProductName";
	public static final String KEY_Company = "Company";
	public static final String KEY_MedicineID = "MedicineID";
	public static final String KEY_Pinyin = "Pinyin";
	public static final String KEY_PY = "PY";
	public static final String KEY_Instruction = "Instruction";
	public static final String KEY_CreatedTime = "CreatedTime";
	public static final String KEY_UpdatedTime = "UpdatedTime";
	
	@Override
	public String toString() {
		// Only ProductName goes to P.debug; the returned string is empty.
		P.debug("[ ProductName=" + ProductName + " ]");				
		return ""; 
	}
	
}
