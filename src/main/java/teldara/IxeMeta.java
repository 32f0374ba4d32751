package teldara;

public class IxeMeta {
	
	// Alternating keys and values, as one 'key=value' a line.
	public static String meta(final String... key_values){
		String meta = "";
		
		for (int i = 0; i + 1 < key_values.length; i += 2){
			meta += (i > 0 ? "\n" : "") + key_values[i] + "=" + key_values[i + 1];
		}
		
		return meta;
	}
	
	// Value of the 'key=value' argument, or -1 when it is absent or not a number.
	public static int meta(final String[] args, final String key){
		for (final String arg : args){
			if (arg.startsWith(key + "=")){
				try {
					return Integer.parseInt(arg.substring(key.length() + 1));
				}
				catch (NumberFormatException e){
					return -1;
				}
			}
		}
		
		return -1;
	}
}
