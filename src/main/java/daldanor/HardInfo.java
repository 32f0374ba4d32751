/*
 * Constants describing the program, shared as statics, plus one mutable flag that CoreRun sets
 * from the command line before the Manager starts.
 */
package daldanor;

public class HardInfo {
	public static final int VERSION_MAJOR = 1;
	public static final int VERSION_MINOR = 1;
	/**
	 * Built from the two numbers above, so it reads "1.1".
	 */
	public static final String VERSION_STR = VERSION_MAJOR + "." + VERSION_MINOR;
	public static final String NAME = "\u2734Converter";
	public static final String DESCRIPTION = "Convert units in different formats. Available types are Direct, Measure (time, length, mass, etc.), Calendar (date, time), String (zero-terminated expressions).";
	public static final long TIME = 1620312064L;
	public static final long TIME_MODIFIED = 1624113152L;
	public static final boolean DEBUG_MODE = false;
	
	// Default false, but can be set true by command line: 'fullscreen=[0,1]'.
	public static boolean FULLSCREEN = false;
}
