/*
 * Opens one shared SQLite database holding the drug catalog and turns rows of its Catalog,
 * Medicine, Product, CPMCatalog and CPMedicine tables into row holder objects. On first use the
 * file yaodian.db is copied from the app assets to a fixed data path. Callers get the single
 * instance through getYDDB, whose first call opens the database into a static field that every
 * query method reaches via getDB. closedb closes that handle and clears the instance, so the next
 * getYDDB opens the file again. Query methods swallow exceptions and return whatever rows they had
 * read, so an empty list can mean no match or a failure.
 */
package com.dorvonix.util.database.yddb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvonix.educate.util.P;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class Yddb {

	/**
	 * Directory that has to exist before the asset copy can create the database file inside it.
	 */
	static final String pathStr = "data/data/com.dorvonix.educate.v2";
	/**
	 * Location of the database file; existsDB and openDatabase both test it, and the asset copy
	 * writes to it.
	 */
	static final String filePath = "data/data/com.dorvonix.educate.v2/yaodian.db";
	SQLiteDatabase database;
	/**
	 * Context given to the constructor when the single instance is built.
	 */
	Context con;
	/**
	 * Handle shared by all callers through getDB; set by the constructor and cleared by closedb.
	 */
	private static SQLiteDatabase db = null;
	/**
	 * The single instance handed out by getYDDB; null before first use and again after closedb.
	 */
	private static Yddb yddb = null;

	/**
	 * Reports only whether a file is present at filePath, not whether it opens; any exception from
	 * the check gives false.
	 */
	public static boolean existsDB() {
		try {

			File dbFile = new File(filePath);
			if (dbFile.exists()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns an open handle, or null when the asset copy fails. When the file is missing it
	 * copies the asset and then calls itself once more; the file then exists, so the second call
	 * takes the open branch.
	 */
	private static SQLiteDatabase openDatabase(Context context) {

		SQLiteDatabase database = null;

		System.out.println("filePath:" + filePath);

		File dbFile = new File(filePath);

		if (dbFile.exists()) {

			// A null cursor factory selects SQLite's default cursors; an existing file is opened,
			// not replaced.
			database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);

		} else {
			// First run: copy the bundled database out of the assets, then open it
			File path = new File(pathStr);
			// mkdir returns false when the directory already exists or cannot be made; either way
			// the copy goes on, and a missing directory shows up as an IOException from
			// FileOutputStream.
			if (path.mkdir()) {
				System.out.println("创建成功");
			} else {
				System.out.println("创建失败");
			}

			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = context.getAssets().open("yaodian.db");

				fos = new FileOutputStream(dbFile);
				// Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends
				// the loop.
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A cut-off copy is removed, so that the next open copies the asset again.
				dbFile.delete();
				// database was never assigned on this path, so this returns null and the
				// constructor stores null in db.
				return database;
			} finally {
				// Closes whichever streams were opened when the copy stopped part way; on success
				// they were already closed above.
				try {
					if (fos != null)
						fos.close();
					if (is != null)
						is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Now that the file exists, this call opens it; if SQLite cannot open the copied file,
			// the exception rises to the constructor, which catches it and leaves db unset.
			database = openDatabase(context);
		}
		return database;
	}

	/**
	 * Package-private, so outside code goes through getYDDB. Any exception while opening is
	 * printed and swallowed, leaving db without a new handle.
	 */
	Yddb(Context con) {

		try {
			this.con = con;
			db = openDatabase(con);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Synchronized so that concurrent first calls build a single instance. Only the first caller's
	 * context is used; later calls return the existing instance and ignore their argument.
	 */
	public static synchronized Yddb getYDDB(Context con) {
		if (yddb == null) {
			yddb = new Yddb(con);
		}
		return yddb;
	}

	/**
	 * Returns Catalog objects typed as PData, the children of the given parent ID, highest
	 * CatalogID first. Example: pid "3" binds 3 to PID=?, and rows with CatalogID 12, 9 and 4 come
	 * back in that order. ""+pid turns a null argument into the text null.
	 */
	public List<PData> getCatalogWithPID(String pid) {
		List<PData> vc = new ArrayList<PData>();
		try {

			Cursor c = getDB().query("Catalog", null, "PID=?", new String[]{""+pid}, null, null, "CatalogID desc");
			
			// The cursor starts before the first row, so moveToNext visits each row once and
			// returns false after the last.
			while (c.moveToNext()) {
				Catalog ca = new Catalog();
				ca.CatalogID = c.getInt(c.getColumnIndex(Catalog.KEY_CatalogID));
				ca.CatalogName = c.getString(c.getColumnIndex(Catalog.KEY_CatalogName));
				ca.PID = c.getInt(c.getColumnIndex(Catalog.KEY_PID));
				ca.Seq = c.getInt(c.getColumnIndex(Catalog.KEY_Seq));
				ca.CreatedTime = c.getString(c.getColumnIndex(Catalog.KEY_CreatedTime));
				ca.UpdatedTime = c.getString(c.getColumnIndex(Catalog.KEY_UpdatedTime));

				vc.add(ca);
				// Called only for the P.debug call inside it; the empty string it returns is
				// dropped.
				ca.toString();
			}
			c.close();

			P.debug("db size=" + vc.size());

		} catch (Exception e) {
			e.printStackTrace();
			P.debug("" + e.toString());
		}

		return vc;
	}

	/**
	 * Medicines of one catalog, highest MedicineID first; the list is also empty when the catalog
	 * has no medicines.
	 */
	public List<Medicine> getMedicineWithCatalogID(String CatalogID) {
		List<Medicine> vc = new ArrayList<Medicine>();
		try {

			Cursor c = getDB().query("Medicine", null, "CatalogID=?", new String[]{""+CatalogID}, null, null, "MedicineID desc");
			
			while (c.moveToNext()) {
				Medicine me = new Medicine();
				me.MedicineID = c.getInt(c.getColumnIndex(Medicine.KEY_MedicineID));
				me.MedicineName = c.getString(c.getColumnIndex(Medicine.KEY_MedicineName));
				me.MedicineEnName = c.getString(c.getColumnIndex(Medicine.KEY_MedicineEnName));
				me.CatalogID = c.getInt(c.getColumnIndex(Medicine.KEY_CatalogID));
				me.Pinyin = c.getString(c.getColumnIndex(Medicine.KEY_Pinyin));
				me.PY = c.getString(c.getColumnIndex(Medicine.KEY_PY));
				me.isCompound = c.getInt(c.getColumnIndex(Medicine.KEY_isCompound));
				me.Indication = c.getString(c.getColumnIndex(Medicine.KEY_Indication));
				me.Dosage = c.getString(c.getColumnIndex(Medicine.KEY_Dosage));
				me.Pharm = c.getString(c.getColumnIndex(Medicine.KEY_Pharm));
				me.Contrain = c.getString(c.getColumnIndex(Medicine.KEY_Contrain));
				me.Caution = c.getString(c.getColumnIndex(Medicine.KEY_Caution));
				me.Reaction = c.getString(c.getColumnIndex(Medicine.KEY_Reaction));
				me.Spec = c.getString(c.getColumnIndex(Medicine.KEY_Spec));
				me.CreatedTime = c.getString(c.getColumnIndex(Medicine.KEY_CreatedTime));
				me.UpdatedTime = c.getString(c.getColumnIndex(Medicine.KEY_UpdatedTime));


				vc.add(me);
				me.toString();
			}
			c.close();

			P.debug("Medicine db size=" + vc.size());

		} catch (Exception e) {
			e.printStackTrace();
			P.debug("MedicineERR=" + e.toString());
		}

		return vc;
	}

	/**
	 * Products of one medicine in the order SQLite yields them, as no ORDER BY is given. Returned
	 * as a Vector, unlike the List of the catalog queries.
	 */
	public Vector<Product> getProductWithMedicineID(String MedicineID) {// 商品名称
		Vector<Product> vc = new Vector<Product>();
		try {

			Cursor c = getDB().query("Product", null, "MedicineID=?", new String[]{MedicineID+""}, null, null, null);
			
			while (c.moveToNext()) {
				Product pr = new Product();
				pr.ProductID = c.getInt(c.getColumnIndex(Product.KEY_ProductID));
				pr.ProductName = c.getString(c.getColumnIndex(Product.KEY_ProductName));
				pr.Company = c.getString(c.getColumnIndex(Product.KEY_Company));		
				pr.MedicineID = c.getInt(c.getColumnIndex(Product.KEY_MedicineID));				
				pr.Pinyin = c.getString(c.getColumnIndex(Product.KEY_Pinyin));
				pr.PY = c.getString(c.getColumnIndex(Product.KEY_PY));
				pr.Instruction = c.getString(c.getColumnIndex(Product.KEY_Instruction));			
				pr.CreatedTime = c.getString(c.getColumnIndex(Product.KEY_CreatedTime));
				pr.UpdatedTime = c.getString(c.getColumnIndex(Product.KEY_UpdatedTime));

				vc.add(pr);
				pr.toString();
			}
			c.close();

			P.debug("Product db size=" + vc.size());

		} catch (Exception e) {
			e.printStackTrace();
			P.debug("" + e.toString());
		}

		return vc;
	}

	/**
	 * Reads every CPMCatalog row, with no filter and no ORDER BY.
	 */
	public List<CPMCatalog> getCPMCatalogAll() {
		List<CPMCatalog> vc = new ArrayList<CPMCatalog>();
		try {
			Cursor c = getDB().query("CPMCatalog",	null, null ,null ,null, null, null);
			while (c.moveToNext()) {
				CPMCatalog cpmca = new CPMCatalog();
				cpmca.CPMCatalogID = c.getInt(c.getColumnIndex(CPMCatalog.KEY_CPMCatalogID));
				cpmca.CPMCatalogName = c.getString(c.getColumnIndex(CPMCatalog.KEY_CPMCatalogName));
				cpmca.Seq = c.getInt(c.getColumnIndex(CPMCatalog.KEY_Seq));
				cpmca.CreatedTime = c.getString(c.getColumnIndex(CPMCatalog.KEY_CreatedTime));
				// The UpdatedTime column lands in the UpdataedTime field.
				cpmca.UpdataedTime = c.getString(c.getColumnIndex(CPMCatalog.KEY_UpdataedTime));
				
				vc.add(cpmca);
				cpmca.toString();
			}
			c.close();

			P.debug("CPMCatalog db size=" + vc.size());

		} catch (Exception e) {
			e.printStackTrace();
			P.debug("CPMCatalog=" + e.toString());
		}

		return vc;
	}
	
	/**
	 * CPMedicine rows of one CPMCatalog ID, unsorted; failures are reported with the same
	 * CPMCatalog label as getCPMCatalogAll.
	 */
	public List<CPMedicine> getCPMMedicineWithCPMCatalogID(String CPMCatalogID) {
		List<CPMedicine> vc = new ArrayList<CPMedicine>();
		try {
						
			Cursor c = getDB().query("CPMedicine", null, "CPMCatalogID=?", new String[]{""+CPMCatalogID}, null, null, null);
			while (c.moveToNext()) {
				CPMedicine cpme = new CPMedicine();	
				cpme.CPMedicineID = c.getInt(c.getColumnIndex(CPMedicine.KEY_CPMedicineID));
				cpme.CPMedicineName = c.getString(c.getColumnIndex(CPMedicine.KEY_CPMedicineName));
				cpme.CPMCatalogID = c.getInt(c.getColumnIndex(CPMedicine.KEY_CPMCatalogID));
				cpme.Pinyin = c.getString(c.getColumnIndex(CPMedicine.KEY_Pinyin));
				cpme.PY = c.getString(c.getColumnIndex(CPMedicine.KEY_PY));
				cpme.Instruction = c.getString(c.getColumnIndex(CPMedicine.KEY_Instruction));				
				cpme.CreatedTime = c.getString(c.getColumnIndex(CPMedicine.KEY_CreatedTime));
				cpme.UpdatedTime = c.getString(c.getColumnIndex(CPMedicine.KEY_UpdatedTime));
				
				vc.add(cpme);
				cpme.toString();
			}
			c.close();

			P.debug("getCPMMedicineWithCPMCatalogID db size=" + vc.size());

		} catch (Exception e) {
			e.printStackTrace();
			P.debug("CPMCatalog=" + e.toString());
		}

		return vc;
	}
	
	/**
	 * Searches three tables with the same pattern and appends the results in a fixed order:
	 * Products, then Medicines, then CPMedicines, so callers must check each element's type.
	 * Example: input ab gives %ab%, which matches any Product whose ProductName, Pinyin or PY
	 * contains ab; a row matching in several columns still appears once for its table.
	 */
	public List<PData> SearchDbWithInPutTxt(String inputtxt) {// 取出搜索所有所有包含关键字的内容
		List<PData> vc = new ArrayList<PData>();
		try {
		
			// The input is bound as an argument, not spliced into the SQL, but % and _ typed by
			// the user still act as LIKE wildcards. An empty input gives %%, which matches every
			// row with a searched column that is not null; a null input gives %null%.
			String like = "%" + inputtxt + "%";
			// SQLite's LIKE ignores case for ASCII letters by default, so ab also matches AB in
			// PY.
			Cursor c = getDB().rawQuery("select * from Product where ProductName like ? or Pinyin like ? or PY like ?", new String[]{like, like, like});
			while (c.moveToNext()){
				Product pr = new Product();
				pr.ProductID = c.getInt(c.getColumnIndex(Product.KEY_ProductID));
				pr.ProductName = c.getString(c.getColumnIndex(Product.KEY_ProductName));
				pr.Company = c.getString(c.getColumnIndex(Product.KEY_Company));		
				pr.MedicineID = c.getInt(c.getColumnIndex(Product.KEY_MedicineID));				
				pr.Pinyin = c.getString(c.getColumnIndex(Product.KEY_Pinyin));
				pr.PY = c.getString(c.getColumnIndex(Product.KEY_PY));
				pr.Instruction = c.getString(c.getColumnIndex(Product.KEY_Instruction));			
				pr.CreatedTime = c.getString(c.getColumnIndex(Product.KEY_CreatedTime));
				pr.UpdatedTime = c.getString(c.getColumnIndex(Product.KEY_UpdatedTime));

				vc.add(pr);
				pr.toString();
			}			
			c.close();
			// Reuses c for the Medicine query after the Product cursor is closed; MedicineEnName
			// is searched here as well as the name, Pinyin and PY columns.
			c = getDB().rawQuery("select * from Medicine where MedicineName like ? or MedicineEnName like ? or Pinyin like ? or PY like ?", new String[]{like, like, like, like});
			while (c.moveToNext()){
				Medicine me = new Medicine();
				me.MedicineID = c.getInt(c.getColumnIndex(Medicine.KEY_MedicineID));
				me.MedicineName = c.getString(c.getColumnIndex(Medicine.KEY_MedicineName));
				me.MedicineEnName = c.getString(c.getColumnIndex(Medicine.KEY_MedicineEnName));
				me.CatalogID = c.getInt(c.getColumnIndex(Medicine.KEY_CatalogID));
				me.Pinyin = c.getString(c.getColumnIndex(Medicine.KEY_Pinyin));
				me.PY = c.getString(c.getColumnIndex(Medicine.KEY_PY));
				me.isCompound = c.getInt(c.getColumnIndex(Medicine.KEY_isCompound));
				me.Indication = c.getString(c.getColumnIndex(Medicine.KEY_Indication));
				me.Dosage = c.getString(c.getColumnIndex(Medicine.KEY_Dosage));
				me.Pharm = c.getString(c.getColumnIndex(Medicine.KEY_Pharm));
				me.Contrain = c.getString(c.getColumnIndex(Medicine.KEY_Contrain));
				me.Caution = c.getString(c.getColumnIndex(Medicine.KEY_Caution));
				me.Reaction = c.getString(c.getColumnIndex(Medicine.KEY_Reaction));
				me.Spec = c.getString(c.getColumnIndex(Medicine.KEY_Spec));
				me.CreatedTime = c.getString(c.getColumnIndex(Medicine.KEY_CreatedTime));
				me.UpdatedTime = c.getString(c.getColumnIndex(Medicine.KEY_UpdatedTime));


				vc.add(me);
				me.toString();
			}
			c.close();
			// Third query, over CPMedicineName, Pinyin and PY only.
			c = getDB().rawQuery("select * from CPMedicine where CPMedicineName like ? or Pinyin like ? or PY like ?", new String[]{like, like, like});
			while (c.moveToNext()){
				CPMedicine cpme = new CPMedicine();	
				cpme.CPMedicineID = c.getInt(c.getColumnIndex(CPMedicine.KEY_CPMedicineID));
				cpme.CPMedicineName = c.getString(c.getColumnIndex(CPMedicine.KEY_CPMedicineName));
				cpme.CPMCatalogID = c.getInt(c.getColumnIndex(CPMedicine.KEY_CPMCatalogID));
				cpme.Pinyin = c.getString(c.getColumnIndex(CPMedicine.KEY_Pinyin));
				cpme.PY = c.getString(c.getColumnIndex(CPMedicine.KEY_PY));
				cpme.Instruction = c.getString(c.getColumnIndex(CPMedicine.KEY_Instruction));				
				cpme.CreatedTime = c.getString(c.getColumnIndex(CPMedicine.KEY_CreatedTime));
				cpme.UpdatedTime = c.getString(c.getColumnIndex(CPMedicine.KEY_UpdatedTime));
				
				vc.add(cpme);
				cpme.toString();
			}
			c.close();

			P.debug("SearchDbWithInPutTxt Medicine db size=" + vc.size()+" c.size="+c.getCount());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return vc;
	}
	
	/**
	 * Returns every row whose MedicineID equals the argument, in a Vector, in the order SQLite
	 * yields them.
	 */
	public Vector<Medicine> getMedicineWithMedicineID(String MedicineID) {
		Vector<Medicine> vc = new Vector<Medicine>();
		try {
						
			Cursor c = getDB().query("Medicine", null, "MedicineID=?", new String[]{""+MedicineID}, null, null, null);
			while (c.moveToNext()) {

				Medicine me = new Medicine();
				me.MedicineID = c.getInt(c.getColumnIndex(Medicine.KEY_MedicineID));
				me.MedicineName = c.getString(c.getColumnIndex(Medicine.KEY_MedicineName));
				me.MedicineEnName = c.getString(c.getColumnIndex(Medicine.KEY_MedicineEnName));
				me.CatalogID = c.getInt(c.getColumnIndex(Medicine.KEY_CatalogID));
				me.Pinyin = c.getString(c.getColumnIndex(Medicine.KEY_Pinyin));
				me.PY = c.getString(c.getColumnIndex(Medicine.KEY_PY));
				me.isCompound = c.getInt(c.getColumnIndex(Medicine.KEY_isCompound));
				me.Indication = c.getString(c.getColumnIndex(Medicine.KEY_Indication));
				me.Dosage = c.getString(c.getColumnIndex(Medicine.KEY_Dosage));
				me.Pharm = c.getString(c.getColumnIndex(Medicine.KEY_Pharm));
				me.Contrain = c.getString(c.getColumnIndex(Medicine.KEY_Contrain));
				me.Caution = c.getString(c.getColumnIndex(Medicine.KEY_Caution));
				me.Reaction = c.getString(c.getColumnIndex(Medicine.KEY_Reaction));
				me.Spec = c.getString(c.getColumnIndex(Medicine.KEY_Spec));
				me.CreatedTime = c.getString(c.getColumnIndex(Medicine.KEY_CreatedTime));
				me.UpdatedTime = c.getString(c.getColumnIndex(Medicine.KEY_UpdatedTime));


				vc.add(me);
				me.toString();
			}
			c.close();

			P.debug("Medicine db size=" + vc.size());

		} catch (Exception e) {
			e.printStackTrace();
			P.debug("" + e.toString());
		}

		return vc;
	}
	 
	
	
	
	
	public void UpdataMedicine(){
		
	}
	
	
	public void UpdataCPMedicine(){
		
	}
	
	
	

	/**
	 * Returns the shared static handle, which is null after closedb or when opening failed; the
	 * query methods then fail inside their try and return empty results.
	 */
	public SQLiteDatabase getDB() {
		return db;
	}

	/**
	 * Closes the handle and drops the single instance, so the next getYDDB opens the database
	 * afresh; Yddb references still held by callers then see a null handle.
	 */
	public void closedb() {

		try {
			if (db != null) {
				db.close();
				// Cleared so that a second closedb skips the close.
				db = null;
			}
			yddb=null;
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
