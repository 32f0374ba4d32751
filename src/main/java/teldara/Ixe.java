/*
 * Small numeric helpers: clamping, a modulo that is never negative for a positive modulus, linear
 * mixing, tolerance comparison, and conversion of integers and doubles to digit strings in a given
 * radix, with uppercase letters for digits above 9.
 */
package teldara;

public class Ixe {
	
// Measurement Operations
	public static int clamp(final int v, final int min, final int max){
		int _v = v;
		
		if (_v < min)
			_v = min;
		
		if (_v > max)
			_v = max;
		
		return _v;
	}
	
	public static long clamp(final long v, final long min, final long max){
		long _v = v;
		
		if (_v < min)
			_v = min;
		
		if (_v > max)
			_v = max;
		
		return _v;
	}
	
	public static int mod(final int v, final int mod){
		// Adding mod before the second % lifts negative remainders, e.g. mod(-3, 8) gives (-3 + 8)
		// % 8 = 5.
		return (v % mod + mod) % mod;
	}
	
	public static double mix(final double v1, final double v2, final double m){
		return v1 * (1.0 - m) + v2 * m;
	}
	
	public static boolean same(final double v1, final double v2, final double e){
		// True when v2 lies within e of v1, with both bounds inclusive.
		return v1 + e >= v2 && v1 - e <= v2;
	}
	
	
// Raxify Operations
	public static String raxi(final long v){
		return raxi(v, 16);
	}
	
	public static String raxi(final long v, final int radix) {
		String rax = "";
		
		if (v == 0) {
			return "0";
		}
		
		boolean sign = v < 0;
		
		long _v = v;
		
		if (sign) {
			_v = -_v;
		}
		
		// Digits come out least significant first, so each one is prepended; e.g. raxi(-255, 16)
		// builds "FF", then "-" is added.
		while (_v > 0) {
			final int d = (int) (_v % radix);
			
			final char c = digit(d);
			
			rax = c + rax;
			_v /= radix;
		}
		
		return (sign ? "-" : "") + rax;
	}
	
	public static char digit(final int d) {
		return (char) (d > 9 ? 'A' + (d - 10) : '0' + d);
	}
	
	
	public static String rax(final double v){
		return rax(v, 16, 3);
	}
	
	public static String rax(final double v, final int radix, final int dot_precision){
		String rax = "";
		
		if (v == 0){
			return "0";
		}
		
		boolean sign = v < 0;
		
		double _v = v;
		
		if (sign){
			_v = -_v;
		}
		
		// Exponent of the leading digit; the loop walks powers down to radix^0, then up to
		// dot_precision truncated fraction digits follow, with trailing zeros kept: rax(2.5, 16,
		// 3) gives "2.800".
		double primary_digit = Math.floor(Math.log(_v) / Math.log(radix));
		double pow = Math.pow(radix, primary_digit);

		for (int i = 0; i <= primary_digit; ++i){
			int d = (int)(_v / pow);
			
			char c = (char)(d > 9 ? 'A' + (d - 10) : '0' + d);
			
			rax += c;
			
			_v %= pow;
			
			pow /= radix;
		}
		
		if (_v > 0 && dot_precision > 0) {
			rax += '.';
			
			for (int i = 0; i < dot_precision; ++i) {
				_v *= radix;
				
				int d = (int) _v;
				
				char c = (char)(d > 9 ? 'A' + (d - 10) : '0' + d);
				
				rax += c;
				
				_v %= 1;
			}
		}
		
		return (sign ? "-" : "") + rax;
	}
}
