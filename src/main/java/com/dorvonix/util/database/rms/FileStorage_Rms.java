/*
 * Implements the storage contract on Android. Deleting and reading private files and the
 * preference values go straight through a Context. Writes and external-storage calls are handed to
 * StorageTools. Failures are printed and become false, null or 0 instead of exceptions. Callers
 * must supply a non-null Context to the constructor before calling any file method; the preference
 * methods use the Context passed to them instead.
 */
package com.dorvonix.util.database.rms;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.dorvonix.util.database.StorageIF;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class FileStorage_Rms implements StorageIF{
	public FileStorage_Rms(Context context) {// sd card and rms
		this.context = context;
	}

	private static final Object lock = new Object();

	public Context context;

	/**
	 * Returns true whenever no exception is thrown, because the boolean from Context.deleteFile is
	 * not checked, so a file that did not exist still gives true.
	 */
	public  boolean deleteFile(String name) {
		try {
			context.deleteFile(name);
			return true;
		} catch (Exception e) {
          e.printStackTrace();
			return false;
		}

	}

	public  boolean delAll() {
		try {
			String[] fileName = context.fileList();
			// deleteFile catches its own exceptions, so one file that cannot be deleted does not
			// stop the loop over the rest.
			for (int i = 0; i < fileName.length; i++) {
				deleteFile(fileName[i]);
			}
			return true;
		} catch (Exception e) {
          e.printStackTrace();
			return false;
		}
	}

	public  byte[] getFileToByte(String name) {
		FileInputStream fins = null;
		byte[] buff = null;
		try {
			if (context.getFileStreamPath(name).exists()) {
				fins = context.openFileInput(name);
				// The buffer is sized from available() and filled by a single read. A missing file
				// leaves buff null, so callers get null both for a missing file and for a read
				// error.
				int len = fins.available();
				buff = new byte[len];
				fins.read(buff);
			}
		} catch (Exception e) {
          e.printStackTrace();
			return null;
		} finally {
			if (fins != null) {
				try {
					fins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buff;
	}
	
	
	public  String getFileToString(String name) {
		// Null from getFileToByte is passed on as null; any other bytes, including an empty file,
		// are decoded as UTF-8.
		byte[] data = getFileToByte(name);
		try {
			if(data!=null){
				return new String(data,"UTF-8");
			}else{
				return null;
			}
		} catch (UnsupportedEncodingException e) {
 
			e.printStackTrace();
			return null;
		}
		
	}

	public  void loadConfig() {

	}

	
	public  void updataConfig() {

	}

	
	public  void writeFile(String name, byte[] data) {
		// The two-argument form always appends, creating the file if it is absent.
		StorageTools.writeappend(context, name, data);
	}

	public  void writeFile(String name, byte[] data, boolean overwrite) {

		if (overwrite) {
			StorageTools.writeoverwrite(context, name, data);
		} else {
			StorageTools.writeappend(context, name, data);
		}
	}

	public  byte[] readFileForSd(String name) {
		return  StorageTools.readFileForSd(name);

	}



	
	public byte[] readFileForSdByPath( String path) {
		return StorageTools.readFileForSdByPath(path);
	}

	public boolean fileExistsSD(String path){
		return StorageTools.fileExistsSD(path);
	}
	public boolean saveFileToSd(String catalog, byte[] data) {
		return StorageTools.saveFileToSd(catalog, data);
	}

	public  boolean getMountSd() {
		// Only the MEDIA_MOUNTED state counts as mounted, so storage mounted read-only gives
		// false.
		String sDStateString = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sDStateString)) {
			return true;
		} else {
			return false;
		}
	}

	public  void setValue(Context con, String key, int value) {
		try {
			// Each key gets its own private preference file named after the key, and the int is
			// stored inside it under that same key.
			SharedPreferences passfile = con.getSharedPreferences(key, Context.MODE_PRIVATE);
			SharedPreferences.Editor passfileEditor = passfile.edit();
			passfileEditor.putInt(key, value);
			// commit writes synchronously before returning.
			passfileEditor.commit();
		} catch (Exception e) {
          e.printStackTrace();
		}
	}

	public int getValue(Context con, String key) {
		int value = 0;
		try {
			SharedPreferences passfile = con.getSharedPreferences(key, Context.MODE_PRIVATE);
			// Returns 0 for a key never set and also when reading fails, so a stored 0 cannot be
			// told apart from either case.
			value = passfile.getInt(key, 0);
		} catch (Exception e) {
          e.printStackTrace();
		}

		return value;
	}

}
