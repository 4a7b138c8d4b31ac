/*
 * Provides static file helpers behind FileStorage_Rms. One group writes, opens and deletes the
 * app's private files. The other reads, checks and saves files on external storage inside the
 * folder named by Const.SdPath. Each external-storage helper checks that storage is mounted first
 * and gives null or false otherwise. Reads go through getByte, which copies the stream in
 * 1024-byte chunks and closes it. Saving also checks free space through readSDCard_space.
 * Exceptions are printed, never rethrown.
 */
package com.dorvonix.util.database.rms;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.dorvonix.educate.util.Const;
import com.dorvonix.educate.util.P;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

class StorageTools {

	/**
	 * MODE_PRIVATE truncates any existing file before writing. A failure is only printed, so the
	 * caller cannot tell whether data reached the file.
	 */
	public static void writeoverwrite(Context context, String name, byte[] data) {
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(name, Context.MODE_PRIVATE);
			fos.write(data);
			fos.flush();
		} catch (Exception E) {
			E.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * MODE_APPEND adds to the end of an existing file or creates a new one.
	 */
	public static void writeappend(Context con, String name, byte[] data) {
		FileOutputStream fos = null;
		try {
			fos = con.openFileOutput(name, Context.MODE_APPEND);
			fos.write(data);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns an open stream that the caller must close, or null when the file cannot be opened,
	 * for example because it does not exist.
	 */
	public static  DataInputStream read(Context con, String name) {
		DataInputStream data = null;
		try {
			FileInputStream fis = con.openFileInput(name);
			data = new DataInputStream(fis);
		} catch (Exception E) {
          E.printStackTrace();
		}
		return data;
	}

	public static void delRms(Context con, String name) {
		try {
			con.deleteFile(name);
		} catch (Exception c) {
          c.printStackTrace();
		}
	}

	
	/**
	 * The path is used as given, not under the dorvonix folder. Returns null when media is not
	 * mounted or the read fails.
	 */
	public  static byte[] readFileForSdByPath( String path) {
		byte[] data = null;
		FileInputStream fins = null;
		try { 

			String sDStateString = Environment.getExternalStorageState();
			if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
				fins = new FileInputStream(path);
				data = getByte(fins);
			}

		} catch (Exception e) {
          e.printStackTrace();
		} finally {
			try {
				// getByte has already closed the stream through copy. This close covers the paths
				// where getByte was never reached, and the empty catch absorbs the exception when
				// fins is still null.
				fins.close();
			} catch (Exception e1) {
			}
		}
		return data;
	}
	
	/**
	 * The name is resolved under <external root>/dorvonix/.
	 */
	public  static boolean fileExistsSD(String name) {
		boolean exists = false;
		try {

			String sDStateString = Environment.getExternalStorageState();
 
			if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
				String sdroot = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				String sdcardpath = sdroot + "/" + Const.SdPath + "/" + name;
				File f = new File(sdcardpath);

				if (f.exists())
					exists = true;
			}
			
		} catch (Exception e) {
          e.printStackTrace();
		}
		return exists;
	}
	
	public  static byte[] readFileForSd(String name) {
		byte[] data = null;
		FileInputStream fins = null;
		try { 

			String sDStateString = Environment.getExternalStorageState();
			if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
				String sdroot = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				String sdcardpath = sdroot + "/" + Const.SdPath + "/" + name;
				File f = new File(sdcardpath);

				// Returning here still runs the finally block, where fins is still null. This
				// return makes a missing file give null, the same as an unmounted card or a read
				// error.
				if (!f.exists())
					return null;

				fins = new FileInputStream(sdcardpath);
				data = getByte(fins);
			}

		} catch (Exception e) {
          e.printStackTrace();
		} finally {
			try {
				fins.close();
			} catch (Exception e) {
			}
		}
		return data;
	}

	/**
	 * The name is joined directly onto the folder path. mkdir creates only that one folder level,
	 * so the save fails if the external root itself is absent.
	 */
	public  static boolean saveFileToSd(String name, byte[] imgcontent) {
		boolean saved = false; 
		try {
			String sDStateString = Environment.getExternalStorageState();
			if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
				String sdroot = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				String sdcardpath = sdroot + "/" + Const.SdPath + "/";
				File file = new File(sdcardpath);
				if (!file.exists()) {
					file.mkdir();
				}
				// If the folder cannot be read and written, saved stays false and nothing is
				// logged.
				if (file.canRead() && file.canWrite()) {

					long protect_space = 1024 * 1024;
					// Keeps a 1 MB reserve. Example: 5,000,000 free bytes minus 1,048,576 leaves
					// 3,951,424, which must exceed the data length. If readSDCard_space returns
					// -1, the left side is negative and nothing is written. A null array throws
					// here and ends as false.
					if( (readSDCard_space() -protect_space)> imgcontent.length){ // Bytes
						// FileOutputStream replaces any existing file of the same name.
						FileOutputStream fos = new FileOutputStream(sdcardpath + name);
						try {
							fos.write(imgcontent);
						} finally {
							fos.close();
						}
						Log.v("web", "writepic." + name + " len="
								+ imgcontent.length);
						saved = true;
					}else{
						Log.v("web", "sdcard is full dont write pic."  + imgcontent.length);
					}
				}
			}else{	
				Log.v("web", "none sd card " + android.os.Environment.getExternalStorageState());
			}
		} catch (Exception e) {
          e.printStackTrace();
		}
		return saved;
	}
	
	/**
	 * Free bytes are available blocks times block size, computed in long. For example, 1000 blocks
	 * of 4096 bytes gives 4,096,000. The result is -1 when storage is not mounted.
	 */
	public static long readSDCard_space(){
		long all_free = -1;
		String state = android.os.Environment.getExternalStorageState();
		if(android.os.Environment.MEDIA_MOUNTED.equals(state)){ //判断SDcard是否存在并且是可用的
		      File sdcardDir = android.os.Environment.getExternalStorageDirectory();
		      android.os.StatFs sf = new android.os.StatFs(sdcardDir.getPath());
		      long bSize = sf.getBlockSize();
		      long bCount = sf.getBlockCount();
		      long availBlocks = sf.getAvailableBlocks();
		      P.debug("web","sd free space=" + availBlocks * bSize);
		      all_free  = availBlocks * bSize;
		}
		
		return all_free;
	}
  /**
   * Total capacity is block size times block count. The cast to long comes before the multiply, so
   * large cards do not overflow int. There is no mount check here, unlike the other helpers.
   */
  public static long getSDcardTotalSpace(){
	  long nAvailableCount = 0;
	  String dir = android.os.Environment.getExternalStorageDirectory().getPath();   
	  File base = new File(dir);   
	  StatFs stat = new StatFs(base.getPath());      
	  nAvailableCount = (long)stat.getBlockSize() *stat.getBlockCount(); 
	  return nAvailableCount;	  
  }

	// read stream data to byte
	public static byte[] copy(InputStream in) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try {
			byte[] buff = new byte[1024];
			int len = -1;
			while ((len = in.read(buff)) != -1) {
				bout.write(buff, 0, len);
			}
			return bout.toByteArray();
		} catch (Exception e) {
          e.printStackTrace();
		} finally {
			try {
				bout.close();
				in.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Delegates to copy, so the stream passed in is always closed on return.
	 */
	public static byte[] getByte(InputStream ins) {
		return copy(ins);
	}
}
