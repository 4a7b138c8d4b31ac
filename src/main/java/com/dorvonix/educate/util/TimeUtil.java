/*
 * Formats, parses and shifts wall-clock times in the device's default time zone through one lazily
 * created shared instance. Most string conversions use the pattern yyyy-MM-dd HH:mm:ss. Parse and
 * insert failures are printed and turned into a fallback return value instead of being thrown.
 */
package com.dorvonix.educate.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
	/**
	 * Created on the first getInstance call; the constructor is protected, so other code outside
	 * the package or subclasses goes through getInstance.
	 */
	static TimeUtil instance = null;
	protected TimeUtil() {

	}
	/**
	 * 获取TimeUtil的实例。单例操作。
	 * @return 返回TimeUtil的实例
	 */
	public static synchronized TimeUtil getInstance() {
		// The method is synchronized, so two threads cannot both see null and create separate
		// instances.
		if (instance == null) {
			instance = new TimeUtil();
		}
		return instance;
	}

	/**
	 * 返回当前的系统时间
	 * @return
	 */
	public long getCurTimeLong(){

		return System.currentTimeMillis();
	}
	
	/**
	 * 返回当前的系统时间
	 * @return
	 */
	public String getCurTimeString() {

		// A new formatter is built on each call because SimpleDateFormat keeps mutable state and
		// is not safe to share between threads.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return f.format(new Date());
	}
	/**
	 * 将long值的时间转换为字符串时间
	 * @param times
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public String conLongtimeToSting(long times) {

		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return f.format(new Date(times));
	}

	
	/**
	 * 将long值的时间转换为字符串时间
	 * @param times
	 * @return yyyy/MM/dd
	 */
	public String getYMD(long times) {

		SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
		return f.format(new Date(times));
	}
	public String splitYMD(String year)
	{
	      try
	      {
	        // Example: "12345678" becomes "1234年5678", then "1234年56月78", then "1234年56月78日".
	        // Input shorter than six characters makes an insert throw; year is then returned
	        // unchanged.
	        StringBuilder sb = new StringBuilder(year);
	        sb.insert(4, "年");
	        sb.insert(7, "月");
	        sb.insert(sb.length(), "日");
	        year = sb.toString();
	      } catch (Exception e) {
	          e.printStackTrace();
	      }
	 
	      return year;
	 }
	/**
	 * 将字符串时间转换为long值的时间
	 * @param time
	 * @return
	 */
	public long conStringtimeToLong(String time) {
		// On a parse failure the result stays 0, the epoch, so callers cannot tell a bad string
		// from that instant.
		long millis =0;
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			millis = f.parse(time).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return millis;
	}
	
	/**
	 * 给定的时间+1年。
	 * @return 返回的时间格式为：yyyy-MM-dd HH:mm:ss
	 */
	public String addOneYearWithSYear(String times)
	{
		// Stays empty if parsing fails.
		String stime = "";
		try
		{
			
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d= f.parse(times);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
		    c.add(Calendar.YEAR, 1);
		    stime = f.format(c.getTime());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return stime;
	}
	/**
	 * 
	 * @return 返回当前星期
	 */
	public String getCurWeek()
	{
		Date dt=new Date();
		String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}; 
	    Calendar cal = Calendar.getInstance(); 
	    cal.setTime(dt); 
	    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives indexes 0 to 6
	    // into weekDays.
	    int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
	    if (w < 0) 
	        w = 0; 
	    
		return weekDays[w];
		
	}
	
	/**
	 * @return 返回时间格式为: 小时:分钟
	 */
	public String getTime() {
	 
		String time = "";
		try
		{
		  	Calendar calendar = Calendar.getInstance();
		  	// %02d zero-pads, so hour 9 and minute 5 give "09:05".
		  	String hour = String.format("%02d:", calendar.get(Calendar.HOUR_OF_DAY));
		  	String minute = String.format("%02d", calendar.get(Calendar.MINUTE));
		  	time = hour + minute;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return time;

	}

}
