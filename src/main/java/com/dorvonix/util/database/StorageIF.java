/*
 * Declares one storage contract. It covers the app's private files: append or overwrite writes,
 * reads as bytes or UTF-8 text, deleting one file or all of them, and two config hooks. It also
 * covers files on external storage, a check that external storage is mounted, and integer values
 * kept under a name.
 */
package com.dorvonix.util.database;

import android.content.Context;

public interface StorageIF {
	/**
	 * The version and info constants are not read by the implementation shown.
	 */
	public static final int STOREAGE_VERSION=0;
	public static final String STOREAGE_INFO="!@#$%^&";
	public static final String STORAGE_NAME = "jpowerword_im.txt";

	public void writeFile(String name, byte[] data);

	public void writeFile(String name, byte[] data, boolean overwrite); // overwrite == true replaces the file, otherwise appends

	public boolean deleteFile(String name);

	public boolean delAll();

	public byte[] getFileToByte(String name);

	public String getFileToString(String name);

	public void loadConfig();

	public void updataConfig();

	public boolean saveFileToSd(String catalog, byte[] data);

	public byte[] readFileForSd(String name);


	public byte[] readFileForSdByPath( String path);
	
	public boolean fileExistsSD(String path);
	
	public boolean getMountSd(); // true is mounted

	public void setValue(Context context, String name, int value); // sharedpreference

	public int getValue(Context context, String name);
}
