/*
 * Tests the String tab. It reads the input text as Unicode, dictionary or numeric, per input_box,
 * and writes it in the kind chosen by output_box. The parameters of each side sit in
 * params[side][i], with side 0 the input and side 1 the output. Every change of text or parameter
 * reconverts at once.
 */
package ralneno;

import static org.junit.Assert.assertEquals;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

public class TabStringTest
{
	/**
	 * Item indexes of the kinds in input_box and output_box.
	 */
	private static final int UNICODE = 0, DICTIONARY = 1, NUMERIC = 2;
	
	private TabString tab = new TabString();
	
	private JTextArea area(String name) throws Exception  { return Gui.field(tab, name); }
	private JComboBox box(String name) throws Exception  { return Gui.field(tab, name); }
	private JTextField param(int side, int i) throws Exception  { return ((JTextField[][]) Gui.field(tab, "params"))[side][i]; }
	
	@Test
	public void unicode_to_unicode_with_offset() throws Exception
	{
		area("area_input").setText("Hi!");
		assertEquals("Hi!", area("area_output").getText());
		
		param(1, 0).setText("1");
		// Output parameter 0 adds an offset to each character: H becomes I, i becomes j, and !
		// becomes a double quote.
		assertEquals("Ij\"", area("area_output").getText());
	}
	
	@Test
	public void unicode_to_numeric_in_the_output_base() throws Exception
	{
		box("output_box").setSelectedIndex(NUMERIC);
		area("area_input").setText("Hi!");
		// Numeric output writes each code point after a space, hexadecimal by default; output
		// parameter 1 set to a switches to ten: 72 105 33.
		assertEquals(" 48 69 21", area("area_output").getText());
		
		param(1, 1).setText("a");
		assertEquals(" 72 105 33", area("area_output").getText());
	}
	
	@Test
	public void unicode_to_dictionary_uses_the_default_dictionary() throws Exception
	{
		box("output_box").setSelectedIndex(DICTIONARY);
		area("area_input").setText("Hi!");
		// With no dictionary given, the default one is used.
		assertEquals("]H", area("area_output").getText());
	}
	
	@Test
	public void numeric_output_rebases_the_whole_number() throws Exception
	{
		box("input_box").setSelectedIndex(NUMERIC);
		box("output_box").setSelectedIndex(NUMERIC);
		param(0, 0).setText("a");
		param(1, 0).setText("10");
		param(1, 1).setText("a");
		area("area_input").setText("1 2 3");
		// Base-ten digits 1 2 3 form 123, which output parameter 0 = sixteen turns into 7·16 + 11.
		// Parameter 1 = ten then writes those digits as 7 and 11.
		assertEquals("7 11 ", area("area_output").getText());
		param(1, 0).setText("a");
		assertEquals("1 2 3 ", area("area_output").getText());
		
		box("input_box").setSelectedIndex(DICTIONARY);
		area("area_input").setText("Hi!");
		// With both output parameters empty, the dictionary reading of Hi! comes out as a single
		// number followed by a space.
		param(1, 0).setText("");
		param(1, 1).setText("");
		assertEquals("4C041 ", area("area_output").getText());
	}
	
	@Test
	public void swap_exchanges_sides_and_takes_the_output() throws Exception
	{
		box("output_box").setSelectedIndex(NUMERIC);
		area("area_input").setText("Hi!");
		// Swap moves the numeric text into the input and exchanges the kinds, so the output
		// reproduces Hi!.
		Gui.button(tab, "\u2b64", 0).doClick();
		
		assertEquals(NUMERIC, box("input_box").getSelectedIndex());
		assertEquals(UNICODE, box("output_box").getSelectedIndex());
		assertEquals(" 48 69 21", area("area_input").getText());
		assertEquals("Hi!", area("area_output").getText());
	}
}
