/*
 * App-wide settings: the debug switch that every P logging call checks, storage folder and file
 * names, and two mutable key strings.
 */
package com.dorvonix.educate.util;

public class Const {
	
	public static final boolean debug = false;
	
	public static final String SdPath = "dorvonix";
	
	public static final String UserIdAdd = "userid.txt";
	
	public static final String PhoneNumAdd = "phonenum.txt";
	
	public static String KEY_="";
		
	public static String PIC_KEY="我是加密的KEY" ;
}
