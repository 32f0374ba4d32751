/*
 * Treats a time value as hex digits: major picks one digit, major_keep drops the lower ones, the
 * str_clock methods format the low digits, trim_clock_str condenses that display to five
 * characters, and parse reads hex text.
 */
package teldara;

public class IxeTime {
	public static final double TO_HEX = 1.517037037;
	
	public static int major(final int major, final long time){
		return (int)((time / (long)Math.pow(16, major)) % 16);
	}
	
	public static int major_keep(final int major, final long time){
		return (int)(time / (long)Math.pow(16, major));
	}
	
	public static String str_clock_raw(final long time){
		boolean must_include = false;
		
		String s = "";
		
		for(int i = 4; i >= 0; --i){
			int major = major(i, time);
			
			// Leading zero digits are skipped, but digit 0 always prints; e.g. 0x00A3F gives
			// "A3F".
			if(must_include || major > 0 || i == 0){
				if(major > 0){
					must_include = true;
				}
				
				s += Ixe.raxi(major(i, time)).charAt(0);
			}
		}
		
		return s;
	}
	
	/**
	 * Bit 16 of time picks one of two prefix symbols, which is written before the four low hex
	 * digits.
	 */
	public static String str_clock(final long time){
		return String.format(
			"%s%c \u2022\ufe0e %c \u2022\ufe0e %c \u2022\ufe0e %c",
			time % 0x20000L < 0x10000L ? "\u2a01 " : "\u2a02 ",
			Ixe.raxi(major(3, time)).charAt(0),
			Ixe.raxi(major(2, time)).charAt(0),
			Ixe.raxi(major(1, time)).charAt(0),
			Ixe.raxi(major(0, time)).charAt(0)
		);
	}
	
	public static String trim_clock_str(final String str_clock){
		if(str_clock == null || str_clock.length() < 18){
			return "";
		}
		
		// Each separator is four characters long, so the digits sit at indexes 2, 7, 12 and 17 of
		// str_clock's output.
		return
			(str_clock.charAt(0) == '\u2a01' ? "0" : "1") +
			str_clock.charAt(2) +
			str_clock.charAt(7) +
			str_clock.charAt(12) +
			str_clock.charAt(17);
	}
	
	public static long parse(final String value) throws Exception{
		long pow = 1;
		long time = 0;
		
		// Reads right to left, multiplying the place value by 16 at each step; an empty string
		// gives 0.
		for(int i = value.length() - 1; i >= 0; --i){
			final char c = value.charAt(i);
			
			if(c >= '0' && c <= '9'){
				time += pow * (c - '0');
			}
			else if(c >= 'a' && c <= 'f'){
				time += pow * (c - 'a' + 0x0A);
			}
			else if(c >= 'A' && c <= 'F'){
				time += pow * (c - 'A' + 0x0A);
			}
			else{
				throw new Exception("Invalid digit");
			}
			
			pow *= 0x10;
		}
		
		return time;
	}
}
