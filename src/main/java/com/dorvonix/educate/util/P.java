/*
 * Debug logging helpers that do nothing unless Const.debug is true. When on, each prefixes the
 * text with the class name and line number taken from frame 3 of the current thread's stack trace.
 * Variants differ by Android log level (d, e, i) and by whether the tag is passed in or fixed to
 * "Epub".
 */
package com.dorvonix.educate.util;

import android.util.Log;

public class P {
	

	public P() {
	}
	public static void debug(String text){
		if (Const.debug){
			// Frame 3 depends on call depth: putting another helper method between the caller and
			// these methods shifts which frame lands at index 3, so the logged class and line
			// would point at that helper.
			Log.d("Epub", Thread.currentThread().getStackTrace()[3].getClassName()+" Line:"+Thread.currentThread().getStackTrace()[3].getLineNumber()+" "+text);
		}
	}
	
	public static void debug(String tag,String text){
		if (Const.debug){
			Log.d(tag, Thread.currentThread().getStackTrace()[3].getClassName()+" Line:"+Thread.currentThread().getStackTrace()[3].getLineNumber()+" "+text);
		}
	}
	
	public static void debuge(String tag,String text){
		if (Const.debug){
			Log.e(tag, Thread.currentThread().getStackTrace()[3].getClassName()+" Line:"+Thread.currentThread().getStackTrace()[3].getLineNumber()+" "+text);
		}
	}
	
	public static void debuge(String text){
		if (Const.debug){
			Log.e("Epub", Thread.currentThread().getStackTrace()[3].getClassName()+" Line:"+Thread.currentThread().getStackTrace()[3].getLineNumber()+" "+text);
		}
	}
	
	public static void debugi(String text){
		if (Const.debug){
			Log.i("Epub", Thread.currentThread().getStackTrace()[3].getClassName()+" Line:"+Thread.currentThread().getStackTrace()[3].getLineNumber()+" "+text);
		}
	}
	public static void debugi(String tag,String text){
		if (Const.debug){
			Log.i(tag, Thread.currentThread().getStackTrace()[3].getClassName()+" Line:"+Thread.currentThread().getStackTrace()[3].getLineNumber()+" "+text);
		}
	}
}
