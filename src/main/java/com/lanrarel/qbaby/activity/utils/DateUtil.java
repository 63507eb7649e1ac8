/*
 * Static helpers that parse, compare and format dates for display, mostly from strings in
 * yyyy-MM-dd or yyyy-MM-dd HH:mm:ss form. The age methods build on each other: abBirth2Str asks
 * isBirthDay(birth, dateStr) whether dateStr is an anniversary, and otherwise falls back to getAge
 * plus age2Str. getAge in turn uses daysBetween for the leftover day count. Each call builds its
 * own SimpleDateFormat and Calendar, so no state is shared between calls. Many methods catch parse
 * errors and return a default such as an empty string, an empty array, 0 or -1000 instead of
 * throwing.
 */
package com.lanrarel.qbaby.activity.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	
	public static void main(String[] args){
	}
	
	
	/**
	 * 根据秒数显示时分秒格式
	 * @param secNum
	 * @return
	 */
	public static String secFormat(int secNum){
		// Splits the seconds into hours, minutes and seconds. For example, 3725 gives 1 hour, 2
		// minutes and 5 seconds, which becomes 01:02:05.
		int hNum = secNum/3600;
		int minNum = secNum % 3600 / 60;
		int ssecNum = secNum % 60;
	
		String time;
		if ( ssecNum < 10 )
			time = ":0"+ssecNum;
		else
			time = ":"+ssecNum;
		
		if( minNum < 10 )
			time = "0"+minNum+time;
		else
			time = minNum+time;
		
		// The hour part is added only when it is nonzero, so 125 seconds gives 02:05. Hours of ten
		// or more are written without padding.
		if ( hNum>=10 ){
			time = hNum+":"+time;
		}else if ( hNum>0 )
			time = "0"+hNum+":"+time;
		return time;
	}
	public static boolean isDay(){
		boolean isDay = true;
		Date now = new Date();
		// Reads the device's local hour. Only hours 6 through 17 count as day.
		if( now.getHours() > 17 && now.getHours()<25 ){
			isDay = false;
		}else if( now.getHours() < 6 ){
			isDay = false;
		}
		return isDay;
	}
	/**
	 * 将传入时间与当前时间比较<br>
	 * 年,月,日分别显示,不同年时才显示年份
	 * @param dateStr 时间 yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String[] date2Str(String dateStr){
		// The slots hold the year, month and day display pieces. On a parse failure all three stay
		// empty strings.
		String[] df = new String[]{"","",""};
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(dateStr);
			Date now = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(dateStr));
			// The year piece is filled only when the year differs from the current one. A date on
			// the 7th of March in another year gives {"<year>.","3.","7"}; otherwise the result is
			// {"","3.","7"}. MONTH is zero-based, hence the +1.
			if( now.getYear() != date.getYear() ){
				df[0] = cal.get(Calendar.YEAR)+".";
				df[1] = (cal.get(Calendar.MONTH)+1)+".";
				df[2] = cal.get(Calendar.DAY_OF_MONTH)+"";
			}else if( now.getMonth()!=date.getMonth() ){
				df[1] = (cal.get(Calendar.MONTH)+1)+".";
				df[2] = cal.get(Calendar.DAY_OF_MONTH)+"";
			}else if( now.getDate() != date.getDate() ){
				df[1] = (cal.get(Calendar.MONTH)+1)+".";
				df[2] = cal.get(Calendar.DAY_OF_MONTH)+"";
			}else{
				df[1] = (cal.get(Calendar.MONTH)+1)+".";
				df[2] = cal.get(Calendar.DAY_OF_MONTH)+"";
			}
		}catch(Exception e){}
		return df;
	}
	
	/**
	 * 返回当前年月日数组
	 * @return
	 */
	public static String[] date2Str(){
		String[] df = new String[]{"","",""};
		try{
			new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar cal = Calendar.getInstance();
			// The year and month pieces end with a dot and the day does not. MONTH is zero-based,
			// so one is added to it.
			df[0] = cal.get(Calendar.YEAR)+".";
			df[1] = (cal.get(Calendar.MONTH)+1)+".";
			df[2] = cal.get(Calendar.DAY_OF_MONTH)+"";
		}catch(Exception e){}
		return df;
	}
	
	/**
	 * 传入宝宝出生年月,当前日期(比较得出表明月龄)
	 * @param birth 出生日期
	 * @param dateStr 日期
	 * @return
	 */
	public static String abBirth2Str(String birth,String dateStr){
		// Any parse or other failure leaves the result as an empty string.
		String re = "";
		try{
			int age = isBirthDay(birth,dateStr);
			// A value of -1000 means dateStr is not the birth anniversary. Otherwise 0 is the
			// birth day itself, and a positive value N is the Nth birthday.
			if( age > -1000 ){
				if( age==0 )
					re = "诞生日";
				else
					re = age+"岁生日";
			}else{
				// This is not an anniversary. The method moves the birthday into the current year
				// and checks whether it is still ahead of now, using the current time rather than
				// dateStr. If so, fewer than 15 days gives a countdown, so 3 gives 3天后生日; any
				// other case formats the age at dateStr.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Calendar cal2 = Calendar.getInstance();
				Calendar cal1 = Calendar.getInstance();
				cal1.setTime(sdf.parse(birth));
				cal1.set(Calendar.YEAR, cal2.get(Calendar.YEAR) );
				if( cal1.after(cal2) ){
					int days = daysBetween( cal2.getTime() , cal1.getTime() );
					if( days < 15 ){
						re = days+"天后生日";
					}else{
						re = age2Str( getAge( birth , dateStr ) );
					}
				}else{
					re = age2Str( getAge( birth , dateStr ) );
				}
			}
		}catch(Exception e){}
		return re;
	}
	/**
	 * 返回今年与出生年份的差,解析失败返回 -1000
	 * @param birth 宝宝出生时间
	 * @return
	 */
	public static int isBirthDay(String birth){
		// Whenever birth parses, the result is the current year minus the birth year, whatever the
		// month and day. Only a parse failure leaves -1000.
		int age = -1000;
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal2 = Calendar.getInstance();
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(sdf.parse(birth));
			if( cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)&&
					cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
					 ){
			}
			age = cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR);
		}catch(Exception e){
			
		}
		return age;
	}
	/**
	 * 指定日期是生日时返回对应年龄,否者返回 -1000
	 * @param birth 宝宝出生时间
	 * @param dateStr 指定日期
	 * @return
	 */
	public static int isBirthDay(String birth,String dateStr){
		// The year difference is computed only when the month and day match. A birth on May 5 and
		// a dateStr of May 5 three years later give 3. A 29 February birth therefore matches only
		// 29 February dates. A mismatch or a parse failure leaves -1000.
		int age = -1000;
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(sdf.parse(dateStr));
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(sdf.parse(birth));
			if( cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)&&
					cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
					){
				age = cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR);
			}
		}catch(Exception e){
			
		}
		return age;
	}
	/**
	 * 返回年龄
	 * @param birth
	 * @return
	 */
	public static String getAgeStr(String birth){
		// A null or empty birth returns an empty string without any parsing.
		return (birth==null||birth.equals(""))?"":age2Str(DateUtil.getAge(birth));
	}
	/**
	 * 传入宝宝出生时间与当前时间进行比较<br>
	 * 返回年,月,天数(天数为相差天数按30天取余,仅小于6岁且余月小于6时计算)
	 * @param birth 宝宝出生时间
	 * @return
	 */
	public static int[] getAge(String birth){
		// If birth cannot be parsed, b[0] stays -1, and age2Str turns that into an empty string.
		int[] b = new int[3];//y,m,d 返回年,月,天数
		b[0] = -1; //年 0表年小于1
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal2 = Calendar.getInstance();
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(sdf.parse(birth));
			// Counts whole months elapsed: the year and month difference, less one if today's day
			// of month is before the birth day. For a birth on the 20th that is 14 calendar months
			// back, a today of the 10th gives m=13, which is 1 year and 1 month.
			int m =  (cal2.get(Calendar.YEAR)-cal1.get(Calendar.YEAR))*12 + 
							(cal2.get(Calendar.MONTH)-cal1.get(Calendar.MONTH));
			if(cal2.get(Calendar.DAY_OF_MONTH)<cal1.get(Calendar.DAY_OF_MONTH)) {
				m--;
			}
			int yInt = m/12;
			int mInt = m%12;
			b[0] = yInt;
			b[1] = mInt;
			// Days are filled only under 6 years with fewer than 6 leftover months; otherwise b[2]
			// stays 0. The value is the total day count since birth modulo 30, so 400 days gives
			// 10.
			if( b[0] < 6 && b[1] <6 ){
				//如果小于6岁,算出具体多少天
				int dInt = daysBetween( cal1.getTime() , cal2.getTime() )%30;//30天
				b[2] = dInt;
			}
		}catch(ParseException e){}
		return b;
	}
	/**
	 * 将年月日格式化成字符串,例: x岁x个月x天
	 * @param b
	 * @return
	 */
	public static String age2Str(int[] b){
		String re = "";
		try{
			// A negative year means no age. Years show only when positive, months only under 6
			// years, and days only under 1 year. {0,2,10} gives 2个月10天 and {3,4,0} gives 3岁4个月. An
			// array that is too short falls into the catch.
			if( b[0] > -1 ){
				if( b[0] > 0 )
					 re = b[0]+"岁";
				if( b[0] < 6 ){
					if( b[1] >0 )
						re += b[1]+"个月";
					if( b[0]==0 && b[2]>0 )
						re += b[2]+"天";
				}
			}
		}catch(Exception e){}
		return re;
	}
	/**
	 * 传入指定时间与宝宝出生时间进行比较<br>
	 * @param dateStr 指定时间
	 * @param birth 宝宝出生时间
	 * @return
	 */
	public static int[] getAge(String birth,String dateStr){
		int[] b = new int[3];//y,m,d 返回年,月,天数
		b[0] = -1; //年 0表年小于1
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(sdf.parse(dateStr));
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(sdf.parse(birth));
			// Uses the same month count as the one-argument version, with dateStr in place of the
			// current time.
			int m =  (cal2.get(Calendar.YEAR)-cal1.get(Calendar.YEAR))*12 + 
					(cal2.get(Calendar.MONTH)-cal1.get(Calendar.MONTH));
			if(cal2.get(Calendar.DAY_OF_MONTH)<cal1.get(Calendar.DAY_OF_MONTH)) {
				m--;
			}
			int yInt = m/12;
			int mInt = m%12;
			b[0] = yInt;
			b[1] = mInt;
			if( b[0] < 6 &&b[1]<6 ){
				//如果小于6岁,算出具体多少天
				int dInt = daysBetween( cal1.getTime() , cal2.getTime() )%30;//30天
				b[2] = dInt;
			}
		}catch(ParseException e){}
		return b;
	}
	
	/**
	 * 传入两个日期(date格式)得到相差的天数
	 * @param smdate
	 * @param bdate
	 * @return
	 * @throws ParseException
	 */
    public static int daysBetween(Date smdate,Date bdate) throws ParseException    {  
        // Formatting and re-parsing as yyyy-MM-dd drops the time of day. So 23:00 on one day to
        // 01:00 the next counts as 1. The result is negative when bdate is earlier than smdate.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");  
        Date date = sdf.parse(sdf.format(smdate));
        Date date1 = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();    
        cal.setTime(date);    
        long time1 = cal.getTimeInMillis();                 
        
        cal.setTime(date1);    
        long time2 = cal.getTimeInMillis();         
        
        // The millisecond difference is divided by 86,400,000 per day and truncated toward zero.
        // The long goes to int through its decimal string, which throws NumberFormatException if
        // it is out of int range.
        long between_days=(time2-time1)/(1000*3600*24);  
          return Integer.parseInt(String.valueOf(between_days));           
    }   
	
    /**
     * 传入两个日期(字符串格式)得到相差的天数
     * @param smdate
     * @param bdate
     * @return
     * @throws ParseException
     */
    public static int daysBetween(String smdate,String bdate) throws ParseException    {  
        // Works like the Date version but parses the strings directly. A ParseException propagates
        // to the caller.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");  
        Calendar cal = Calendar.getInstance();    
        cal.setTime(sdf.parse(smdate));    
        long time1 = cal.getTimeInMillis();                 
        
        cal.setTime(sdf.parse(bdate));    
        long time2 = cal.getTimeInMillis();         
        
        long between_days=(time2-time1)/(1000*3600*24);  
          return Integer.parseInt(String.valueOf(between_days));           
    } 
    /**
     * 传入日期字符串格式:yyyy-MM-dd<br> 返回今天与传入时间相差天数 如果传入参数有误 返回0
     * @param smdate
     * @return
     */
	public static int daysBetweenToday(String smdate){
		int i=0;
		try{
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");  
			Calendar cal = Calendar.getInstance();    
			// Now keeps its time of day while smdate is midnight, so whole elapsed days are
			// counted. Yesterday's date gives 1 at any time today, and future dates give 0 or
			// negative values. Any failure gives 0.
			cal.setTime(sdf.parse(smdate));    
			long time1 = cal.getTimeInMillis(); 
			cal.setTime(new Date());
			long time2 = cal.getTimeInMillis();         
			long between_days=(time2-time1)/(1000*3600*24);  
			i = Integer.parseInt(String.valueOf(between_days));
		}catch (Exception e) {}
		return i;
	}
	
	/**
	 * 将int型转为yyyy-MM-dd HH:mm:ss类型 int为时间戳(秒)
	 * @param t
	 * @return
	 */
	public static String int2Date(int t){
		String s;
		if( t<=0 ){
			s = "";
		}else{
			s = "";
			try{
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Adds 28800 seconds before converting to milliseconds, and the formatter applies
				// the device's default time zone. Zero or negative input gives an empty string.
				Long time=new Long(t+28800);//这里乘以1000  
				time=time*1000;  
				s = format.format(time);
			}catch(Exception e){}
		}
		return s;
	}
	
	/**
	 * 将date类型转换成int型(时间戳)
	 * @param date
	 * @return
	 */
	public static int date2Int(Date date){
		int t=0;
		try{
			Long time = date.getTime();
			// Reverses the offset used by int2Date by converting milliseconds to seconds and
			// subtracting 28800. A null date ends in the catch and gives 0.
			t = (int) (time/1000-28800);
		}catch(Exception e){
			
		}
		return t;
	}
	
	/**
	 * 适用于提醒时间的设置
	 * 如果现在时间在下午四点钟前,则推荐时间为明天,否者推荐时间为后天
	 * @param date
	 * @return yyyy-MM-dd
	 */
	public static String nextDate(Date date){
		String s = "";
		try{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// Mutates the caller's Date object. Before 16:00 it moves one day ahead, otherwise
			// two. setDate rolls past month end, so the 31st plus 1 becomes the 1st of the next
			// month.
			if( date.getHours() < 16 )
				date.setDate(date.getDate()+1); //推荐时间为明天
			else
				date.setDate(date.getDate()+2);//推荐时间为后天
			s = format.format(date);
		}catch(Exception e){
			
		}
		return s;
	}

	/**
	 * 获得当前日期
	 * @return
	 */
	public static String getCurDate(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(new Date());
	}
	
	/**
	 * 获得指定日期前n天的日期
	 * dateStr 格式是yyyy-mm-dd
	 * @return
	 */
	public static String getBeforeDate(String dateStr, int num){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dBefore= "";
		try{
			Date date=formatter.parse(dateStr);
			// Subtracting from the day of month rolls back across months, so the 3rd minus 5 lands
			// in the previous month. A negative num moves forward. A parse failure returns an
			// empty string.
			date.setDate(date.getDate()-num);
			dBefore=formatter.format(date);
		}catch(ParseException e){
			e.printStackTrace();
		}
		return dBefore;
	}
	/**
	 * 获得当前时间
	 * @param format "yyyy-MM-dd  HH:mm:ss"
	 * @return
	 */
	public static String getCurDateTime(String format){
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(new Date());
	}
	
	/**
	 * 传入音频总共时间获得音频长度(秒)
	 * @param stime
	 * @return
	 */
	public static int getDuration(String stime) {
		int dur = 0;
		try{
			SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
			Date date = formatter.parse(stime);
			// Parses mm:ss and recombines the minutes and seconds, so 03:25 gives 205. A parse
			// failure gives 0.
			dur = date.getMinutes()*60 + date.getSeconds();
		}catch(ParseException e){
			e.printStackTrace();
		}
		return dur;
	}
	
	/**
	 * 把yyyy-MM-dd HH:mm:ss格式日期转换为毫秒数
	 * @param time
	 * @return
	 * @throws ParseException
	 */
	public static long gethaomiao(String time) throws ParseException{
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	// Returns epoch milliseconds, read in the device's default time zone. A ParseException reaches
	// the caller.
	long millionSeconds = sdf.parse(time).getTime();//毫秒
	return millionSeconds;
	}
	
	/**
	 * 得到指定时间后多少天的时间
	 * @param birthday 传入指定时间
	 * @param time 得到多少天后的时间 
	 * @return yyyy-MM-dd
	 */
	public static String getdate(Date birthday,int time){
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		    System.out.println(sdf.format(birthday));

		    Calendar cal = Calendar.getInstance();

		    cal.setTime(birthday);

		    // Calendar.add carries across month and year boundaries, and a negative time goes
		    // back. The println only logs the input date.
		    cal.add(Calendar.DAY_OF_MONTH, time);

		    Date tomorrow = cal.getTime();

		   return sdf.format(tomorrow);

	}
	
	/**
	 * 比较两个时间是否相等
	 * @param DATE1
	 * @param DATE2
	 * @return 大于返回1  小于返回-1 相等返回0
	 */
	public static int compare_date(String DATE1, String DATE2) {

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			// Returns 1 when DATE1 is later and -1 when it is earlier. Both equality and a parse
			// failure of either string return 0, so 0 alone does not prove the dates are equal.
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				return -1;
			} else {
				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 0;
	}
}
