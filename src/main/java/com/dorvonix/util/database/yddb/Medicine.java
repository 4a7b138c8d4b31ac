/*
 * Row holder for one Medicine table row; Yddb builds these for catalog listings, ID lookups and
 * text search by reading the column named by each KEY_ constant. copy() duplicates all sixteen
 * fields into a new object, and toString() passes a summary to P.debug instead of returning it.
 */
package com.dorvonix.util.database.yddb;

import com.dorvonix.educate.util.P;

public class Medicine extends PData{

	public int MedicineID = 0;
	public String MedicineName = "";
	public String MedicineEnName = "";
	public int CatalogID = 0;
	public String Pinyin = "";
	public String PY = "";
	/**
	 * Read with getInt from the IsCompound column.
	 */
	public int isCompound = 0;
	public String Indication = "";
	public String Dosage = "";
	public String Pharm = "";
	public String Contrain = "";
	public String Caution = "";
	public String Reaction = "";
	public String Spec = "";
	public String CreatedTime = "";
	public String UpdatedTime = "";
	
	public static final String KEY_MedicineID = "MedicineID";
	public static final String KEY_MedicineName = "MedicineName";
	public static final String KEY_MedicineEnName = "MedicineEnName";
	public static final String KEY_CatalogID = "CatalogID";
	public static final String KEY_Pinyin = "Pinyin";
	public static final String KEY_PY = "PY";
	/**
	 * The column is spelled IsCompound with a capital I, unlike the field name.
	 */
	public static final String KEY_isCompound = "IsCompound";
	public static final String KEY_Indication = "Indication";
	public static final String KEY_Dosage = "Dosage";
	public static final String KEY_Pharm = "Pharm";
	public static final String KEY_Contrain = "Contrain";
	public static final String KEY_Caution = "Caution";
	public static final String KEY_Reaction = "Reaction";
	public static final String KEY_Spec = "Spec";
	public static final String KEY_CreatedTime = "CreatedTime";
	public static final String KEY_UpdatedTime = "UpdatedTime";
	
	
	public Medicine() {
	}
	
	/**
	 * Each field is assigned by hand, so a field added to the class must also be added here or the
	 * copy keeps its default value.
	 */
	public Medicine copy(){
		Medicine m = new Medicine();
		m.MedicineID=this.MedicineID;
		m.MedicineName=this.MedicineName;
		m.MedicineEnName=this.MedicineEnName;
		m.CatalogID=this.CatalogID;
		m.Pinyin=this.Pinyin;
		m.PY=this.PY;
		m.isCompound=this.isCompound;
		m.Indication=this.Indication;
		m.Dosage=this.Dosage;
		m.Pharm=this.Pharm;
		m.Contrain=this.Contrain;
		m.Caution=this.Caution;
		m.Reaction=this.Reaction;
		m.Spec=this.Spec;
		m.CreatedTime=this.CreatedTime;
		m.UpdatedTime=this.UpdatedTime;
		
		return m;
	}
	
	/**
	 * Only the ID, the name and the two time fields are passed to P.debug; the returned string is
	 * always empty.
	 */
	public String toString() {
		P.debug("game","[" + " MedicineID=" + MedicineID + " MedicineName=" + MedicineName + " ct="
				+ CreatedTime + " ut=" + UpdatedTime + " ]");
		
		return ""; 
	}

}
