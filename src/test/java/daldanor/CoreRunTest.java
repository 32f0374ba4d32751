/*
 * Drives the program's entry point and its main window through JUnit. It checks the meta-data and
 * usage text printed when no argument is given, and the refusal of a bad fullscreen argument. It
 * also checks the request flags that the menus and the close box raise and that update() clears.
 * The tests that build their own Window dispose it at the end.
 */
package daldanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import org.junit.Test;

import ralneno.Window;

public class CoreRunTest
{
	@Test
	public void no_arguments_print_meta_data_and_usage() throws Exception
	{
		// System.out is swapped for a UTF-8 buffer so the non-ASCII name compares correctly, and
		// the finally block restores the real stream even if main throws.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			CoreRun.main(new String[0]);
		}
		finally {
			System.setOut(out);
		}
		
		// Expected output is one key=value meta line each, then the usage line; the description is
		// read from HardInfo so the test follows it.
		assertEquals("name=\u2734Converter\n"
			+ "description=" + HardInfo.DESCRIPTION + "\n"
			+ "time=1620312064\ntime-modified=1624113152\nversion-major=1\nversion-minor=1\n"
			+ "To run, execute command: 'java -jar <NAME> fullscreen=[0,1]'\n", buffer.toString(StandardCharsets.UTF_8));
	}
	
	@Test
	public void fullscreen_other_than_0_or_1_is_refused()
	{
		// Covers a number other than 0 or 1, a non-number and an absent fullscreen key; each must
		// throw with the same message, and fail(arg) names any argument main wrongly accepted.
		for (String arg : new String[]{ "fullscreen=2", "fullscreen=x", "foo=1" })
		{
			try {
				CoreRun.main(new String[]{ arg });
				fail(arg);
			}
			catch (IllegalArgumentException e) {
				assertEquals("! fullscreen=[0,1] !", e.getMessage());
			}
		}
	}
	
	@Test
	public void window_opens_with_menu_bar_and_tabs_and_is_polled() throws Exception
	{
		CoreRun.main(new String[]{ "fullscreen=0" });
		
		Window window = null;
		// java.awt.Frame.getFrames lists every frame in the process, so only a visible Window is
		// taken, the last one found winning.
		for (Frame frame : Frame.getFrames())  if (frame instanceof Window && frame.isVisible())  window = (Window) frame;
		
		JMenuBar bar = window.getJMenuBar();
		assertEquals("File", bar.getMenu(0).getText());
		assertEquals("Window", bar.getMenu(1).getText());
		JTabbedPane pane = (JTabbedPane) window.getContentPane().getComponent(0);
		String[] titles = new String[pane.getTabCount()];
		for (int i = 0; i < titles.length; i++)  titles[i] = pane.getTitleAt(i);
		assertArrayEquals(new String[]{ "Direct", "Measure", "Calendar", "String" }, titles);
		
		// Manager's poll hands the request to Window.update()
		window.request_fullscreen = true;
		// Waits up to 50 × 100 ms, five seconds, for the running program to clear the flag; the
		// close flag must stay false meanwhile.
		for (int i = 0; i < 50 && window.request_fullscreen; i++)  Thread.sleep(100);
		assertFalse(window.request_fullscreen);
		assertFalse(window.request_close);
	}
	
	@Test
	public void exit_menu_and_close_box_request_close()
	{
		Window window = new Window("exit");
		// Item 0 of menu 0, File, is the exit item: it only raises the close request and leaves
		// the ending of the program to whatever reads the flag.
		window.getJMenuBar().getMenu(0).getItem(0).doClick();
		assertTrue(window.request_close);
		window.dispose();
		
		window = new Window("close");
		// A WINDOW_CLOSING event acts as the close box: it raises the request yet leaves the
		// window visible.
		window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		assertTrue(window.request_close);
		assertTrue(window.isVisible());
		window.dispose();
	}
	
	@Test
	public void fullscreen_menu_requests_and_update_clears() throws Exception
	{
		Window window = new Window("fullscreen");
		// Item 0 of the Window menu flips HardInfo.FULLSCREEN and raises the request; update()
		// then applies it to Screen.device and clears the flag.
		window.getJMenuBar().getMenu(1).getItem(0).doClick();
		assertTrue(HardInfo.FULLSCREEN);
		assertTrue(window.request_fullscreen);
		
		window.update();
		assertFalse(window.request_fullscreen);
		assertEquals(window, Screen.device.getFullScreenWindow());
		
		// A second click flips the setting back, so update() removes the full-screen window.
		window.getJMenuBar().getMenu(1).getItem(0).doClick();
		window.update();
		assertFalse(HardInfo.FULLSCREEN);
		assertEquals(null, Screen.device.getFullScreenWindow());
		window.dispose();
	}
}
