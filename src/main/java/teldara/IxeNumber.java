package teldara;

public class IxeNumber {
	
	public static int MAX_SCALE = 1000;
	
	
	/**
	 * Natural string format. With negative numbers, zero padding, and scientific notation.
	 * 
	 * See IxeNumber.str(double value, int nb_digits, int radix) for more details.
	 * 
	 * Uses radix 16.
	 * 
	 **/
	public static String str(final double value, final int nb_digits){
		return str(value, nb_digits, 16);
	}
	
	/**
	 * Natural string format. With negative numbers, zero padding, and scientific notation.
	 * 
	 * If value > 1, digit zones (primary_digit) are positives and start from 0. If value < 1, digit zones are negative and start from -1, and so on...
	 * If primary digit is not contained in (-nb_digits, nb_digits), return scientific notation.
	 * 
	 * Log conversion formula = log <radix> <n> => <m>
	 *                        = log(n) / log(radix) => m
	 * 
	 **/
	public static String str(final double value, int nb_digits, final int radix) {
		// ( abs(value) == 0 )
		if (value == 0) {
			return "0";
		}
		
		// ( abs(value) )
		final boolean sign = value < 0;
		// The sign is stripped here and re-added as "-", which counts against nb_digits below.
		double v = sign ? -value : value;
		
		// ( primary_digit = floor(log <radix> (value)) ) = ( log <radix> (abs(value)) )
		// Natural logarithm base ( log <radix> (value) = log(value) / log(radix) )
		int primary_digit = (int)Math.floor(Math.log(v) / Math.log(radix));

		// ( str = sign ? "-" : "" )
		String str = sign ? "-" : "";
		
		String scientific_str = "";
		
		
		// ( nb_digits = nb_digits - str.length() )
		nb_digits -= str.length();
		
		
		// ( radix_pow = radix power primary_digit )
		double pow = Math.pow(radix, primary_digit);
		// floor(log(v)/log(radix)) can land one too low through rounding, e.g. log(1000)/log(10)
		// gives 2.9999999999999996. This bumps it back so the first digit stays below radix.
		if(v / pow >= radix) pow = Math.pow(radix, ++primary_digit);
		
		// ( primary_digit > -nb_digits ) && ( primary_digit < nb_digits )
		if(primary_digit < nb_digits && primary_digit > -nb_digits){
			// ( primary_digit = 0 )
			if(v < 1){
				// Values below 1 start at the units place so they print as "0.xxx", e.g. str(0.5,
				// 4, 16) gives "0.8".
				pow = 1;
				primary_digit = 0;
			}
		}
		// ( primary_digit <= -nb_digits ) || ( primary_digit >= nb_digits )
		else{
			// ( scientific_str = '\' + <scientific_value> )
			scientific_str = "\\" + scientific_value(primary_digit, radix);
			
			// ( nb_digits = nb_digits - scientific_str.length() )
			nb_digits -= scientific_str.length();
			
			// ( v = v / radix_pow ) ( v = abs(value / radix_pow) )
			v /= pow;
			
			// ( radix_pow = 1 )
			pow = 1;
			
			// ( primary_digit = 0 )
			primary_digit = 0;
		}
		
		// ( nb_digits = max(nb_digits, 1) )
		nb_digits = Math.max(nb_digits, 1);
		
		
		int digit;
		
		for (int i = 0; i < nb_digits; ++i) {
			digit = (int)(v / pow);
			v -= pow * digit;
			
			str += digit_char(digit);
			
			pow /= radix;
			
			// ( v == 0 ) && ( primary_digit < 0 || i - primary_digit > 0 )
			if(v == 0 && (primary_digit < 0 || i - primary_digit > 0)){
				break;
			}
			
			// ( primary_digit - i == 0 )
			if (primary_digit - i == 0) {
				str += '.';
			}
		}
		
		
		str += scientific_str;
		
		return str;
	}
	
	private static String scientific_value(int value, final int radix){
		// ( if abs(value) = 0 ) return "0"
		if (value == 0) {
			return "0";
		}
		
		// ( abs(value) )
		final boolean sign = value < 0;
		double v = sign ? -value : value;
		
		// ( primary_digit = floor(log <radix> (value)) ) = ( log <radix> (abs(value)) )
		// Natural logarithm base ( log <radix> (value) = log(value) / log(radix) )
		int primary_digit = (int)(Math.log(v) / Math.log(radix));
		
		// ( str = sign ? "-" : "" )
		String str = sign ? "-" : "";
		
		
		// ( radix_pow = radix power primary_digit )
		double pow = Math.pow(radix, primary_digit);
		
		// ( while radix_pow >= 1 )
		int digit;
		while(pow >= 1){
			digit = (int)(v / pow);
			v -= pow * digit;
			
			str += digit_char(digit);
			
			pow /= radix;
		}
		
		return str;
	}
	
	private static char digit_char(final int digit){
		// Lowercase letters, unlike Ixe.digit.
		return (char) (digit >= 10 ? 'a' + (digit - 10) : '0' + digit);
	}
}
