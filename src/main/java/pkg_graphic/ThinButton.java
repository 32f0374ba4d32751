/*
 * A Swing button that shows the given text, with zero margins on all four sides.
 */
package pkg_graphic;

import java.awt.Insets;

import javax.swing.JButton;

public class ThinButton extends JButton
{
	public ThinButton(String text)
	{
		super(text);
		setMargin(new Insets(0, 0, 0, 0));
	}
}
