/*
 * Calendar arithmetic on a day count starting at day 0 of year 0, with twelve fixed-length months,
 * the leap day added to month 0, the Gregorian leap-year rule and eight-day weeks. day_of_time
 * turns year, month and day into that count; the other methods walk it back by subtracting whole
 * years, then months.
 */
package teldara;

import java.time.LocalDate;

public class IxeDate {
	public final static LocalDate first_day = LocalDate.of(1992, 3, 20);
	
	private final static int[] days_in_month = new int[]{ 31, 31, 31, 32, 31, 31, 28, 31, 31, 26, 31, 31 };
	
	/**
	 * Running totals of days_in_month: each entry is the number of days before that month in a
	 * non-leap year.
	 */
	private final static int[] days_at_month = new int[]{ 0, 31, 62, 93, 125, 156, 187, 215, 246, 277, 303, 334 };
	
	public static int days_in_month(long year, int month){
		return days_in_month(is_leap_year(year), month);
	}
	
	public static int days_in_month(boolean leap, int month){
		int d = days_in_month[month];
		
		if(month == 0 && leap){
			++d;
		}
		
		return d;
	}
	
	public static boolean is_leap_day(long year, int month, int day){
		if(is_leap_year(year)){
			// With days counted from 0, the leap day is day 31, the extra last day of month 0.
			return month == 0 && day == days_in_month[0];
		}
		
		return false;
	}
	
	private static boolean is_leap_year(long year){
		return  year % 4   == 0
				&&
				(year % 100  != 0
				||
				year % 400  == 0);
	}
	
	public static int day_of_week(long year, int month, int day){
		return day_of_week(day_of_time(year, month, day));
	}
	
	public static int day_of_week(long day_of_time){
		// Weeks are eight days long here, so days 0 to 7 form week 0.
		return (int)(day_of_time % 8);
	}
	
	public static long day_of_time(long year, int month, int day){
		long day_of_time = 0;
		
		boolean sign = year < 0;
		
		if(sign) year = -year;

		// Each earlier year's leap status sets its length; e.g. day_of_time(1, 2, 5) is 366 for
		// leap year 0, plus 31 + 31 for months 0 and 1, plus 5, giving 433.
		for(int i = 0; i < year; ++i){
			boolean is_leap = is_leap_year(i);
			
			long year_length = 365 + (is_leap ? 1 : 0);
			
			day_of_time += year_length;
		}
		
		for(int i = 0; i < month; ++i){
			day_of_time += days_in_month(year, i);
		}
		
		day_of_time += day;
		
		// Negative years mirror the positive count.
		return day_of_time * (sign ? -1 : 1);
	}
	
	public static long year_of_time(long day_of_time){
		long year = 0;
		
		boolean leap = is_leap_year(year);

		// A leap year with exactly 365 days left still contains that day, so the walk stops there.
		for(; day_of_time >= 365; leap = is_leap_year(year)){
			if(leap && day_of_time == 365){
				break;
			}

			day_of_time -= leap ? 366 : 365;
			++year;
		}
		
		return year;
	}
	
	public static int month_of_year(long day_of_time){
		long year = 0;
		
		boolean leap = is_leap_year(year);

		while(day_of_time >= 365){
			if(leap && day_of_time == 365){
				return 11;
			}

			day_of_time -= leap ? 366 : 365;
			++year;
			
			leap = is_leap_year(year);
		}
		
		// After the year walk, e.g. 433 leaves 67 in year 1; subtracting 31 and 31 leaves 5, so
		// the result is month 2.
		for(int i = 0; i < days_in_month.length; ++i){
			int days = days_in_month(leap, i);
			
			if(day_of_time < days){
				return i;
			}
			
			day_of_time -= days;
		}
		
		return -1;
	}
	
	public static int week_of_month(long day_of_time){
		int day_of_month = day_of_month(day_of_time);

		long first_day = day_of_time - day_of_month;
		int day_of_week = day_of_week(first_day);
		
		return (day_of_month + day_of_week) / 8;
	}
	
	public static int day_of_month(long day_of_time){
		long year = 0;
		
		boolean leap = is_leap_year(year);

		while(day_of_time >= 365){
			if(leap && day_of_time == 365){
				return  days_in_month[days_in_month.length - 1] - 1;
			}

			day_of_time -= leap ? 366 : 365;
			++year;
			
			leap = is_leap_year(year);
		}
		
		for(int i = 0; i < days_in_month.length; ++i){
			int days = days_in_month(leap, i);
			
			if(day_of_time < days){
				break;
			}
			
			day_of_time -= days;
		}
		
		return (int)day_of_time;
	}
	
	public static long week_of_time(long day_of_time){
		return day_of_time / 8;
	}
	
	public static long month_of_time(long day_of_time){
		return year_of_time(day_of_time) * 12 + month_of_year(day_of_time);
	}
}
