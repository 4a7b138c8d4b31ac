/*
 * Android storage helpers in three groups. Raw string read, write and delete work on absolute
 * paths, such as those built from getSdPath. The typed SharedPreferences accessors give each value
 * its own preferences file named by the key and store it under that same key. App-private binary
 * files are written with DataOutputStream and read back by a matching reader in the same field
 * order; they hold test history per book, type and chapter, and a search history capped at 10.
 * Most methods catch and print exceptions, so callers get fallbacks or partial data instead of
 * errors.
 */
package com.dorvonix.educate.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.dorvonix.educate.mode.SearchHistoryData;
import com.dorvonix.educate.mode.TestHistoryMode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * 文件操作
 *
 */
public class FileUtils {
	private static final String TAG = "FileUtis";
	/**保存的搜索记录文件路径*/
	private static final String SW_PATH = "searchword.txt";
	
	/**
	 * 获取 SdCard 路径
	 */
	public static String getSdPath() {
        // Ends with "/" so callers can append a file name directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}
	
	
	 /**
	  * FileOutputStream without append truncates, so this replaces the file's contents. getBytes
	  * uses the default charset while the reader decodes UTF-8. Although IOException is declared,
	  * failures are caught and printed, so the caller never sees them.
	  */
	 public static void writeFileSdcardFile(String fileName,String write_str)throws IOException{
		 FileOutputStream fout = null;
		 try{
			 fout = new FileOutputStream(fileName);
			 fout.write(write_str.getBytes());
		 }
		 catch(Exception e){
			 e.printStackTrace();
		 }
		 finally{
			 try{
				 if(fout != null)fout.close();
			 }catch(Exception e){
				 e.printStackTrace();
			 }
		 }
	}
	 
	 /**
	    * 功 能:删除SD卡上file
	    */
		public static void delSdcardFile(String fileName){
			try{
				   File f = new File(fileName);
				   // The boolean result of delete is ignored, so a failed delete goes unreported.
				   if (f.exists()) {
				    f.delete();
				   }
			}catch(Exception e){
				e.printStackTrace();
			}
			
		} 
	 
	 
	 /**
	  * Sizes the buffer from available() and fills it with a single read call; if the file cannot
	  * be opened, it returns "".
	  */
	 public static String readFileSdcardFile(String fileName) throws IOException{
		   String res="";
		   FileInputStream fin = null;
		   try{
		   fin = new FileInputStream(fileName);
		   int length = fin.available();
		   byte [] buffer = new byte[length];
		   fin.read(buffer);     
		   res = EncodingUtils.getString(buffer, "UTF-8");
		   }
		   catch(Exception e){
			   e.printStackTrace();
		   }
		   finally{
			   try{
				   if(fin != null)fin.close();
			   }catch(Exception e){
				   e.printStackTrace();
			   }
		   }
		   return res;
    }
	
	
	/**
	 * 获取float参数
	 *
	 */
    public static float getFloatValue(Context con,
			String name,float defaultvalue) {
    	// Preferences file and key are both name. If an exception occurs, this returns 0 rather
    	// than defaultvalue.
    	float value=0;
		try {
			SharedPreferences sp = con.getSharedPreferences(name, Context.MODE_PRIVATE);
			value = sp.getFloat(name, defaultvalue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	public static void setFloatValue(Context con, String name, float value) {
		try {
			// commit writes synchronously; its success flag is ignored, as in the other setters.
			SharedPreferences.Editor passfileEditor = con.getSharedPreferences(name, Context.MODE_PRIVATE)
			.edit();
			passfileEditor.putFloat(name, value);
			passfileEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取String参数
	 *
	 */
	public static String getStringValue(Context con, String name,
			String defaultvalue) {
		// Returns "" rather than defaultvalue if reading throws.
		String value="";
		try {
			SharedPreferences sp = con.getSharedPreferences(name, Context.MODE_PRIVATE);
			value = sp.getString(name, defaultvalue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;

	}
	
	public static void setStringValue(Context con, String name, String value) {
		try {
			SharedPreferences.Editor passfileEditor = con.getSharedPreferences(name, Context.MODE_PRIVATE)
			.edit();
			passfileEditor.putString(name, value);
			passfileEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}
	
	/**
	 * 获取boolean参数
	 *
	 */
	public static boolean getBooleanValue(Context con, String name,
			boolean defaultvalue) {
		// Falls back to true, not defaultvalue, if reading throws.
		boolean value=true;
		try {
			SharedPreferences sp = con.getSharedPreferences(name, Context.MODE_PRIVATE);
			value = sp.getBoolean(name, defaultvalue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;

	}
	
	public static void setBooleanValue(Context con, String name, boolean value) {
		try {
			SharedPreferences.Editor passfileEditor = con.getSharedPreferences(name, Context.MODE_PRIVATE)
			.edit();
			passfileEditor.putBoolean(name, value);
			passfileEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}
	
	/**
	 * 获取int参数
	 *
	 */
	public static int getIntValue(Context con, String name, int defaultvalue) {
		// Falls back to -1, not defaultvalue, if reading throws.
		int value=-1;
		try {
			SharedPreferences sp = con.getSharedPreferences(name, Context.MODE_PRIVATE);
			value = sp.getInt(name, defaultvalue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;

	}
	
	public static void setIntValue(Context con, String name, int value) {
		try {
			SharedPreferences.Editor passfileEditor = con.getSharedPreferences(name, Context.MODE_PRIVATE)
			.edit();
			passfileEditor.putInt(name, value);
			passfileEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}
	
	/**
	 * 获取long参数
	 *
	 */
	public static long getLongValue(Context con, String name, long defaultvalue) {
		// Falls back to the current time in milliseconds, not defaultvalue, if reading throws.
		long value=System.currentTimeMillis();
		try {
			SharedPreferences sp = con.getSharedPreferences(name, Context.MODE_PRIVATE);
			value = sp.getLong(name, defaultvalue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;

	}
	
	public static void setLongValue(Context con, String name, long value) {
		try {
			SharedPreferences.Editor passfileEditor = con.getSharedPreferences(name, Context.MODE_PRIVATE)
			.edit();
			passfileEditor.putLong(name, value);
			passfileEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}
	
	
	/**
	 * Example: bookid 3, booktypeid 1, chapterid 12 gives "3_1_12_history.history"; each triple
	 * has one file, and a new save replaces it.
	 */
	private static String getFileName(int bookid ,int booktypeid, int chapterid){
		return bookid+"_"+booktypeid+"_"+chapterid+"_history.history";
	}
	
	/**
	 * File layout is five ints (bookid, booktypeid, chapterid, lastidx, entry count) followed by
	 * that many pairs of UTF key and int. getTestHistory reads the same order, so change both
	 * together. A null map value fails when unboxed in writeInt, and the exception is caught with
	 * the file left partly written.
	 */
	public static void saveTestHistory(Context con ,int bookid ,int booktypeid, int chapterid,Map<String,Integer> map,int lastidx) {
		String FileName = getFileName(bookid, booktypeid, chapterid);
		FileOutputStream fout = null;
		DataOutputStream dout = null;
		try {			
			fout = con.openFileOutput(FileName,
					Context.MODE_PRIVATE);
			dout = new DataOutputStream(fout);
			int size = map.size();
			dout.writeInt(bookid);
			dout.writeInt(booktypeid);
			dout.writeInt(chapterid);
			dout.writeInt(lastidx);
			dout.writeInt(size);
			Iterator<String> it = map.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				Integer param = map.get(key);
				dout.writeUTF(key);
				dout.writeInt(param);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fout != null) {
					fout.close();
				}
				if (dout != null) {
					dout.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public static void delTestHistory(Context con, int bookid ,int booktypeid, int chapterid) {
		try {
			String FileName = getFileName(bookid, booktypeid, chapterid);
			con.deleteFile(FileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A missing file or a short read is caught, and the returned mode holds only the fields read
	 * before the failure.
	 */
	public static TestHistoryMode getTestHistory(Context con, int bookid ,int booktypeid, int chapterid) {
		TestHistoryMode mode = new TestHistoryMode();
		String FileName = getFileName(bookid, booktypeid, chapterid);
		FileInputStream fin = null;
		DataInputStream din = null;
		try {
			fin = con.openFileInput(FileName);
			din = new DataInputStream(fin);
			mode.setBookid(din.readInt());
			mode.setBooktypeid(din.readInt());
			mode.setChapterid(din.readInt());
			mode.setLastidx(din.readInt());
			int size = din.readInt();
			for(int i=0;i<size;i++){
				String key = din.readUTF();
				int option = din.readInt();
				mode.getMap().put(key, option);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {				
			    if(fin !=null)fin.close();
			    if(din !=null)din.close();			    
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
		return mode;
	}
	
	/**
	 * Returns true even when no file existed, since deleteFile's result is ignored; it returns
	 * false only if an exception is thrown.
	 */
	public static boolean clearSearchWord(Context con){
		try {
			con.deleteFile(SW_PATH);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 添加搜索记录，最多保留10个
	 */
	public static List<SearchHistoryData> addSearchWords(Context con,String word){
		List<SearchHistoryData> list = getSearchWords(con);
		// The file holds the newest entry first; turn the list oldest-first, as the code below
		// expects.
		Collections.reverse(list);
		FileOutputStream fout = null;
		DataOutputStream dout = null;
		try {
			// Removes the first entry equal to word (case-sensitive), so repeating a search moves
			// it to the newest end instead of storing it twice.
			for(int i=0;i<list.size();i++){
				SearchHistoryData tempword = list.get(i);
				if(tempword.getSerchtext().equals(word)){
					list.remove(tempword);
					break;
				}
			}
			SearchHistoryData newsw = new SearchHistoryData();
			newsw.setSearchtime(System.currentTimeMillis());
			newsw.setSerchtext(word);
			list.add(newsw);
			// Each call adds exactly one entry, so dropping the oldest one here keeps the list at
			// no more than 10.
			if(list.size()>10){
				list.remove(0);
			}
			int size = list.size();
			fout = con.openFileOutput(SW_PATH,Context.MODE_PRIVATE);
			dout = new DataOutputStream(fout);			
			dout.writeInt(size);
			// Writes from the last index down, so the file is newest-first. Example: file [c,b,a]
			// is reversed to [a,b,c]; adding "b" gives [a,c,b], which is written as b,c,a.
			for(int i=size-1;i>=0;i--){
				dout.writeUTF(list.get(i).getSerchtext());
				dout.writeLong(list.get(i).getSearchtime());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fout.close();
				dout.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The returned list is oldest-first, the reverse of file order, and reflects the new word
		// even if writing failed.
		return list;
	}
	
	/**
	 * 获取搜索记录
	 */
	public static List<SearchHistoryData>  getSearchWords(Context con){
		// The exception is swallowed, so a missing file gives an empty list and a truncated file
		// gives the entries read before the break.
		List<SearchHistoryData> list = new ArrayList<SearchHistoryData>();
		FileInputStream fin = null;
		DataInputStream din = null;
		try {
			fin = con.openFileInput(SW_PATH);
			din = new DataInputStream(fin);	
			int size = din.readInt();
			for(int i=0;i<size;i++){
				SearchHistoryData sw = new SearchHistoryData();
				String word = din.readUTF();
				long time = din.readLong();				
				sw.setSerchtext(word);
				sw.setSearchtime(time);
				list.add(sw);
			}
		} catch (Exception e) {
			// 读取失败时返回已读取的记录
		} finally {
			try {
				if(fin!=null)fin.close();
				if(din!=null)din.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
		return list;
	}
}
