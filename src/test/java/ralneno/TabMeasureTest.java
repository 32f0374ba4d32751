/*
 * Tests the Measure tab. The measurement chosen in box_measure decides which base quantities
 * count, and on each side one selector per quantity fills a factor field. Each input line is
 * converted by the ratio of those factors raised to the measurement's powers, then written in the
 * output base and scale. The helper meter_to_inch sets up the length case that most tests start
 * from.
 */
package ralneno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

public class TabMeasureTest
{
	private TabMeasure tab = new TabMeasure();
	
	private JTextArea area(String name) throws Exception  { return Gui.field(tab, name); }
	private JTextField text(String name) throws Exception  { return Gui.field(tab, name); }
	/**
	 * Selectors come in arrays with one entry per base quantity; index 1 is the length column.
	 */
	private JComboBox box(String name, int i) throws Exception  { return ((JComboBox[]) Gui.field(tab, name))[i]; }
	
	// Length, Meter to Inch, both bases ten
	private void meter_to_inch() throws Exception
	{
		((JComboBox) Gui.field(tab, "box_measure")).setSelectedIndex(1);
		// In the length selectors index 1 is Meter and index 2 is Inch; index 0 leaves the factor
		// at 1.0, as the selector test shows.
		box("units_input_select", 1).setSelectedIndex(1);
		box("units_output_select", 1).setSelectedIndex(2);
		text("input_base").setText("a");
		text("output_base").setText("a");
	}
	
	@Test
	public void meters_become_inches() throws Exception
	{
		meter_to_inch();
		area("area_input").setText("1\n10");
		String[] out = area("area_output").getText().split("\n");
		// Only leading digits are compared so rounding in the last places is ignored: 1 m gives
		// 39.37007874… in.
		assertTrue(out[0], out[0].startsWith("39.37007874"));
		assertTrue(out[1], out[1].startsWith("393.7007874"));
		
		text("output_scale").setText("-1");
		// An output scale of −1 multiplies the written value by ten here: 39.37… becomes 393.70….
		assertTrue(area("area_output").getText().startsWith("393.7007874"));
	}
	
	@Test
	public void derived_measurements_raise_the_factors_to_their_powers() throws Exception
	{
		meter_to_inch();
		((JComboBox) Gui.field(tab, "box_measure")).setSelectedIndex(22); // Area: m2
		area("area_input").setText("1");
		// Area has length to the power 2, so the meter-to-inch ratio is squared: 39.37007874² ≈
		// 1550.0031.
		assertTrue(area("area_output").getText(), area("area_output").getText().startsWith("1550.0030999"));
		
		((JComboBox) Gui.field(tab, "box_measure")).setSelectedIndex(35); // Moment Of Force: kg m2 s-2
		// Setting the output length back to Meter cancels length, so row 0's differing selectors
		// decide the result, turning the input 1 into 3600.0 once their ratio is raised to that
		// quantity's power.
		box("units_output_select", 1).setSelectedIndex(1);
		box("units_input_select", 0).setSelectedIndex(1);
		box("units_output_select", 0).setSelectedIndex(2);
		assertEquals("3600.0\n", area("area_output").getText());
	}
	
	@Test
	public void unit_selectors_fill_the_factor_fields() throws Exception
	{
		JTextField[] factors = Gui.field(tab, "units_input");
		box("units_input_select", 1).setSelectedIndex(1);
		String meter = factors[1].getText();
		box("units_input_select", 1).setSelectedIndex(0);
		// Index 0 writes factor 1.0; the meter factor was saved to be typed back by hand below.
		assertEquals("1.0", factors[1].getText());
		
		// a factor typed by hand counts as the selector's
		meter_to_inch();
		// Typing the saved factor into the field gives the same result as choosing Meter.
		factors[1].setText(meter);
		area("area_input").setText("1");
		assertTrue(area("area_output").getText().startsWith("39.37007874"));
		
		((JComboBox) Gui.field(tab, "box_measure")).setSelectedIndex(2); // Mass: Kilogram to Pound
		box("units_input_select", 2).setSelectedIndex(1);
		box("units_output_select", 2).setSelectedIndex(3);
		// Mass uses selector row 2; kilogram to pound gives 2.20462….
		assertTrue(area("area_output").getText(), area("area_output").getText().startsWith("2.20462"));
	}
	
	@Test
	public void unused_base_quantities_turn_grey() throws Exception
	{
		JComboBox measure = Gui.field(tab, "box_measure");
		JLabel[][] labels = Gui.field(tab, "north_row_labels");
		// Speed uses only some base quantities, so in both label rows the columns it uses stay
		// black and the others turn grey.
		measure.setSelectedIndex(24); // Speed: length per time
		assertEquals(Color.BLACK, labels[0][0].getForeground());
		assertEquals(Color.BLACK, labels[1][1].getForeground());
		assertEquals(Color.GRAY, labels[0][2].getForeground());
		assertEquals(Color.GRAY, labels[1][6].getForeground());
	}
	
	@Test
	public void swap_exchanges_sides_and_takes_the_output() throws Exception
	{
		meter_to_inch();
		area("area_input").setText("1");
		Gui.button(tab, "\u2b64", 0).doClick();
		
		assertEquals(2, box("units_input_select", 1).getSelectedIndex());
		assertEquals(1, box("units_output_select", 1).getSelectedIndex());
		assertTrue(area("area_input").getText().startsWith("39.37007874"));
		// Swap exchanges the selectors and moves the inch value into the input; converting back
		// yields one up to floating-point error, so both 1… and 0.9999999… pass.
		assertTrue(area("area_output").getText(), area("area_output").getText().matches("(1|0\\.9999999)\\d*(\\.\\d*)?\n"));
	}
}
