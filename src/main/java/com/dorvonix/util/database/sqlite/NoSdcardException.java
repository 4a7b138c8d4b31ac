/*
 * Checked exception with a fixed default message or a caller-supplied one.
 */
package com.dorvonix.util.database.sqlite;

public class NoSdcardException extends Exception{
	public NoSdcardException(){
		super("sdcard not exists Exception");
	}
	public NoSdcardException(String exMessage){
		super(""+exMessage);
	}
}
