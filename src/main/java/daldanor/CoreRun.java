/*
 * Entry point: with no arguments it prints the program's metadata from HardInfo and a usage line;
 * otherwise it stores the fullscreen option in HardInfo.FULLSCREEN and starts a Manager.
 */
package daldanor;

import teldara.IxeMeta;

public class CoreRun {
	
	public static void main(String[] args) {
		
		if (args.length == 0) {
			System.out.println(IxeMeta.meta(
				"name", HardInfo.NAME,
				"description", HardInfo.DESCRIPTION,
				"time", "" + HardInfo.TIME,
				"time-modified", "" + HardInfo.TIME_MODIFIED,
				"version-major", "" + HardInfo.VERSION_MAJOR,
				"version-minor", "" + HardInfo.VERSION_MINOR
			));
			
			System.out.println("To run, execute command: 'java -jar <NAME> fullscreen=[0,1]'");
		}
		else {
			final int c_fullscreen = IxeMeta.meta(args, "fullscreen");
			// Any value other than 0 or 1 stops startup here, before a Manager or window exists.
			if (c_fullscreen != 0 && c_fullscreen != 1) {
				throw new IllegalArgumentException("! fullscreen=[0,1] !");
			}else {
				HardInfo.FULLSCREEN = c_fullscreen == 1;
			}
			
			new Manager();
		}
	}

}
