/*
 * Looks up the local graphics environment's default screen device once, when the class loads.
 */
package daldanor;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

public class Screen {
	public static final GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
}
