/*
 * Checks the Calendar tab's date and time converters. Values typed into the input fields appear in
 * the output fields in the format each selector index names, and changing either selector
 * reconverts at once. The buttons either fill in the present moment or swap the two sides. Each
 * test gets a fresh tab from the field initializer.
 */
package ralneno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.LocalTime;

import javax.swing.JTextField;

import org.junit.Test;

public class TabCalendarTest
{
	private TabCalendar tab = new TabCalendar();
	
	/**
	 * Fills only the last values.length fields; with four fields, "1E", "3", "5" go into fields 1
	 * to 3 and field 0 keeps its text.
	 */
	private static void type(JTextField[] fields, String... values)
	{
		for (int i = 0; i < values.length; i++)  fields[fields.length - values.length + i].setText(values[i]);
	}
	
	private static String[] read(JTextField[] fields)
	{
		String[] values = new String[fields.length];
		for (int i = 0; i < values.length; i++)  values[i] = fields[i].getText();
		return values;
	}
	
	@Test
	public void relative_date_becomes_gregorian_and_absolute()
	{
		// Format 2, as the now test shows, is a leading 0, then year, month − 1 and day − 1 in
		// uppercase hexadecimal; the typed format-0 date becomes 7E6, 5, 1A.
		tab.date_select_out.setSelectedIndex(2);
		type(tab.input_date, "1E", "3", "5");
		assertArrayEquals(new String[]{ "0", "7E6", "5", "1A" }, read(tab.output_date));
		
		// Changing only the output selector reconverts the same input with no retyping.
		tab.date_select_out.setSelectedIndex(1);
		assertArrayEquals(new String[]{ "2", "B", "3", "0" }, read(tab.output_date));
		
		// year 0 is a leap year: its first month has a 32nd day
		tab.date_select_out.setSelectedIndex(0);
		type(tab.input_date, "0", "0", "1F");
		assertArrayEquals(new String[]{ "0", "0", "0", "1F" }, read(tab.output_date));
	}
	
	@Test
	public void changing_the_input_format_converts_the_typed_date()
	{
		type(tab.input_date, "1E", "3", "5");
		// Changing the input selector rewrites the typed fields into the new format, so they show
		// the format-1 form from the first test while the meaning stays the same.
		tab.date_select_in.setSelectedIndex(1);
		assertArrayEquals(new String[]{ "2", "B", "3", "0" }, read(tab.input_date));
		
		tab.date_select_out.setSelectedIndex(2);
		assertArrayEquals(new String[]{ "0", "7E6", "5", "1A" }, read(tab.output_date));
	}
	
	@Test
	public void now_fills_in_today_and_the_current_time()
	{
		tab.date_select_out.setSelectedIndex(2);
		// The first button with this label fills the date fields, the second, index 1, the time
		// fields.
		Gui.button(tab, "\u29D6", 0).doClick();
		LocalDate today = LocalDate.now();
		assertArrayEquals(new String[]{ "0", Integer.toHexString(today.getYear()).toUpperCase(), Integer.toHexString(today.getMonthValue() - 1).toUpperCase(), Integer.toHexString(today.getDayOfMonth() - 1).toUpperCase() }, read(tab.output_date));
		
		tab.time_select_out.setSelectedIndex(1);
		// The hour is read before and after the click so the check still holds if the hour turns
		// over in between.
		int before = LocalTime.now().getHour();
		Gui.button(tab, "\u29D6", 1).doClick();
		int hour = Integer.parseInt(tab.output_time[1].getText(), 16);
		assertTrue(hour == before || hour == LocalTime.now().getHour());
	}
	
	@Test
	public void hexadecimal_noon_is_dozenal_twelve()
	{
		tab.time_select_out.setSelectedIndex(1);
		// Four values fill all four fields; the test name reads this format-0 value as hexadecimal
		// noon, which format 1 writes as C in its hour field.
		type(tab.input_time, "10", "0", "0", "0");
		assertArrayEquals(new String[]{ "0", "C", "0", "0" }, read(tab.output_time));
	}
	
	@Test
	public void swap_exchanges_formats_and_takes_the_output()
	{
		tab.date_select_out.setSelectedIndex(2);
		type(tab.input_date, "1E", "3", "5");
		// Swap exchanges the two selectors and moves the output into the input, so the output
		// shows the original relative date again, now after a leading 0 field.
		Gui.button(tab, "\u2B64", 0).doClick();
		assertEquals(2, tab.date_select_in.getSelectedIndex());
		assertEquals(0, tab.date_select_out.getSelectedIndex());
		assertArrayEquals(new String[]{ "0", "1E", "3", "5" }, read(tab.output_date));
		
		tab.time_select_out.setSelectedIndex(1);
		type(tab.input_time, "10", "0", "0", "0");
		Gui.button(tab, "\u2B64", 1).doClick();
		assertEquals(1, tab.time_select_in.getSelectedIndex());
		assertEquals(0, tab.time_select_out.getSelectedIndex());
		// The input holds the former output and the output the original typed time.
		assertArrayEquals(new String[]{ "0", "C", "0", "0" }, read(tab.input_time));
		assertArrayEquals(new String[]{ "10", "0", "0", "0" }, read(tab.output_time));
	}
}
