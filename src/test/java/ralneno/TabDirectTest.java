/*
 * Exercises the Direct tab. It parses the numbers on each line of the input area in the input
 * base. It multiplies them by the base raised to input_scale and by convert_to, then writes them
 * in the output base. Private fields are reached by name through Gui.field, so renaming them
 * breaks these tests.
 */
package ralneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

public class TabDirectTest
{
	private TabDirect tab = new TabDirect();
	
	private JTextArea area(String name) throws Exception  { return Gui.field(tab, name); }
	private JTextField text(String name) throws Exception  { return Gui.field(tab, name); }
	
	@Test
	public void numbers_of_each_line_are_rebased_and_multiplied() throws Exception
	{
		// With input_base empty, ff reads as 255 and 1.8 as 1.5, so input falls back to
		// hexadecimal; output base a is ten.
		text("output_base").setText("a");
		area("area_input").setText("ff 10\n1.8 -2");
		assertEquals("255.0, 16.0\n1.5, -2.0\n", area("area_output").getText());
		
		text("convert_to").setText("2");
		// convert_to 2 doubles each value; convert_from shows its reciprocal, one half, as
		// hexadecimal 0.8.
		assertEquals("510.0, 32.0\n3.0, -4.0\n", area("area_output").getText());
		assertEquals("0.8", text("convert_from").getText());
		
		text("input_scale").setText("1");
		// input_scale 1 multiplies by sixteen: 510 becomes 8160.
		assertEquals("8160.0, 512.0\n48.0, -64.0\n", area("area_output").getText());
		
		text("output_base").setText("10");
		text("input_scale").setText("-1");
		// Output base 10 is sixteen and scale −1 divides by sixteen: 255 × 2 / 16 = 31.875,
		// written 1f.e.
		assertEquals("1f.e, 2.0\n0.3, -0.4\n", area("area_output").getText());
		
		// every digit before the dot is written, or the exponent is
		area("area_input").setText("1F40 800000000000000000000");
		// 1F40 is 8000, and 8000 × 2 / 16 = 1000, or 3e8. The long value is 8 × 16^20, which times
		// 2 / 16 gives 16^20, written 1.0, a backslash and exponent 14, twenty in hexadecimal.
		assertEquals("3e8.0, 1.0\\14\n", area("area_output").getText());
		text("output_base").setText("a");
		assertTrue(area("area_output").getText().startsWith("1000.0, "));
	}
	
	@Test
	public void unparsable_fields_fall_back_and_text_is_skipped() throws Exception
	{
		text("input_base").setText("zz");
		text("output_base").setText("a");
		text("input_scale").setText("?");
		text("convert_to").setText("to");
		area("area_input").setText("ff, xyz 10 --");
		// Unparsable base, scale and factor fall back to hexadecimal, scale 0 and factor 1, and
		// the tokens xyz and -- are dropped.
		assertEquals("255.0, 16.0\n", area("area_output").getText());
		
		text("convert_to").setText("0");
		// A factor of 0 behaves like 1.
		assertEquals("255.0, 16.0\n", area("area_output").getText());
		assertEquals("1.0", text("convert_from").getText());
	}
	
	@Test
	public void swap_exchanges_sides_and_takes_the_output() throws Exception
	{
		text("output_base").setText("a");
		text("convert_to").setText("2");
		area("area_input").setText("ff");
		// Swap moves output base, output text and convert_from to the input side; the former empty
		// input base leaves output hexadecimal, so 510 × 0.5 shows ff.0.
		Gui.button(tab, "\u2b64", 0).doClick();
		
		assertEquals("a", text("input_base").getText());
		assertEquals("", text("output_base").getText());
		assertEquals("510.0\n", area("area_input").getText());
		assertEquals("0.8", text("convert_to").getText());
		assertEquals("ff.0\n", area("area_output").getText());
	}
}
