/*
 * Row holder for one CPMedicine table row; Yddb fills each field from the column named by the
 * matching KEY_ constant, and copy() gives a separate object with the same field values.
 */
package com.dorvonix.util.database.yddb;

public class CPMedicine  extends PData  {

	public int CPMedicineID = 0;
	public String CPMedicineName = "";
	/**
	 * Links this row to a CPMCatalog row; Yddb.getCPMMedicineWithCPMCatalogID selects rows on it.
	 */
	public int CPMCatalogID = 0;
	public String Pinyin = "";
	public String PY = "";
	public String Instruction ="";
	public String CreatedTime ="";
	public String UpdatedTime ="";
	
	public static final  String KEY_CPMCatalogID="CPMCatalogID";
	public static final  String KEY_CPMedicineID="CPMedicineID";
	public static final  String KEY_CPMedicineName="CPMedicineName";
	public static final  String KEY_CreatedTime="CreatedTime";
	public static final  String KEY_UpdatedTime="UpdatedTime";
	public static final  String KEY_Pinyin="Pinyin";
	public static final  String KEY_PY="PY";
	public static final  String KEY_Instruction="Instruction";
	
	
	public CPMedicine() {
	}

	/**
	 * Field-by-field copy; the Strings are shared, which is harmless because Java Strings are
	 * immutable.
	 */
	public CPMedicine copy(){
		CPMedicine cpme = new CPMedicine();
		cpme.CPMedicineID =this.CPMedicineID;
		cpme.CPMedicineName =this.CPMedicineName ;
		cpme.CPMCatalogID =this.CPMCatalogID;
		cpme.Pinyin =this.Pinyin;
		cpme.PY =this.PY;
		cpme.Instruction =this.Instruction;
		cpme.CreatedTime =this.CreatedTime;
		cpme.UpdatedTime =this.UpdatedTime;
		
		return cpme;
	}
	
}
