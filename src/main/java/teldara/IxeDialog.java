package teldara;

import javax.swing.JFrame;

public class IxeDialog {
	// Parent window of the program's dialogs.
	public static JFrame DialogWindow;
}
