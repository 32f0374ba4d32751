/*
 * Converts a date and a time between several written forms. Each is shown as one row of four
 * hex-text input fields and four read-only output fields. Every edit to an input field, and every
 * change of a format box, reads the inputs into one canonical number and writes that number out in
 * the output format. For dates the number is a signed day count from IxeDate.first_day. For times
 * it is the value the HEXADECIMAL format uses. Changing an input format re-renders the current
 * value in the new format, using previous_select to know how the old text was written. A negative
 * value is shown by negating only its most significant nonzero field, and _get_input folds such
 * fields back.
 */
package ralneno;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import pkg_graphic.ThinButton;

import teldara.Ixe;
import teldara.IxeDate;
import teldara.IxeTime;

public class TabCalendar extends JPanel {

	/**
	 * Each row has four columns. Column 0 is hidden for formats that don't use it, so a format
	 * fills either all four columns or only columns 1 to 3.
	 */
	JTextField[] input_date = new JTextField[4];
	JTextField[] input_time = new JTextField[4];
	JTextField[] output_date = new JTextField[4];
	JTextField[] output_time = new JTextField[4];
	/**
	 * The array order fixes the indices that every switch on getSelectedIndex relies on: 0
	 * RELATIVE, 1 ABSOLUTE, 2 GREGORIAN, and for times 0 HEXADECIMAL, 1 DOZENAL.
	 */
	String[] date_types = { "RELATIVE", "ABSOLUTE", "GREGORIAN" };
	JComboBox date_select_in = new JComboBox(date_types);
	JComboBox date_select_out = new JComboBox(date_types);
	String[] time_types = { "HEXADECIMAL", "DOZENAL" };
	JComboBox time_select_in = new JComboBox(time_types);
	JComboBox time_select_out = new JComboBox(time_types);

	/**
	 * Holds the format the input fields are currently written in: slot 0 for the date row, slot 2
	 * for the time row. It starts at 0, the index a new combo box selects.
	 */
	int[] previous_select = new int[4];

	public TabCalendar() {
		super(new BorderLayout());

		for (int i = 0; i < input_date.length; i++) {
			input_date[i] = new JTextField();
			input_time[i] = new JTextField();
			output_date[i] = new JTextField();
			output_time[i] = new JTextField();

			// Outputs are disabled so they can't be typed into, and their disabled text is set to
			// black so it stays readable.
			output_date[i].setEnabled(false);
			output_time[i].setEnabled(false);
			output_date[i].setDisabledTextColor(Color.BLACK);
			output_time[i].setDisabledTextColor(Color.BLACK);
			// Field initializers run before the constructor body, including listener_date and
			// listener_time declared at the bottom, so the listeners are not null here.
			input_date[i].getDocument().addDocumentListener(listener_date);
			input_time[i].getDocument().addDocumentListener(listener_time);
		}

		date_select_in.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				long[] day_of_time = new long[4];
				// The fields still hold text in the old format, so they are read with the
				// remembered format before being rewritten in the newly selected one.
				long date = get_input_date(previous_select[0]);
				input_date(date, day_of_time, date_select_in.getSelectedIndex());
				enable_logic(false, date_select_in, time_select_in, input_date, input_time);
				for (int i = 0; i < input_date.length; i++) {
					// Each setText fires listener_date, which recomputes the outputs from
					// half-rewritten fields. The input call after the loop recomputes once all
					// four fields hold the new text.
					input_date[i].setText(Ixe.rax(day_of_time[i]));
				}
				input(false);
				// Recorded after the conversion, so the next format change reads these fields in
				// the format they now hold.
				previous_select[0] = date_select_in.getSelectedIndex();
			}
		});

		time_select_in.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				double[] time = new double[4];
				// Same sequence as the date box, using slot 2.
				double time_in = get_input_time(previous_select[2]);
				input_time(time_in, time, time_select_in.getSelectedIndex());
				enable_logic(true, date_select_in, time_select_in, input_date, input_time);
				for (int i = 0; i < input_time.length; i++) {
					input_time[i].setText(Ixe.rax(time[i]));
				}
				input(true);
				previous_select[2] = time_select_in.getSelectedIndex();
			}
		});

		date_select_out.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// The inputs are unchanged, so an output format change only needs to refresh
				// column visibility and the output text.
				enable_logic(false, date_select_out, time_select_out, output_date, output_time);
				input(false);
			}
		});

		time_select_out.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				enable_logic(true, date_select_out, time_select_out, output_date, output_time);
				input(true);
			}
		});

		// Sets the starting column visibility of both input rows and both output rows from the
		// default selections.
		enable_logic(false, date_select_in, time_select_in, input_date, input_time);
		enable_logic(true, date_select_in, time_select_in, input_date, input_time);
		enable_logic(false, date_select_out, time_select_out, output_date, output_time);
		enable_logic(true, date_select_out, time_select_out, output_date, output_time);

		JPanel grid = new JPanel(new GridLayout(2, 1));

		grid.add(make_bag(input_date, output_date, date_select_in, date_select_out, false));
		grid.add(make_bag(input_time, output_time, time_select_in, time_select_out, true));

		add(grid, BorderLayout.NORTH);
	}

	public void resize() {

	}

	public void request_focus() {

	}

	private JPanel make_bag(JTextField[] input, JTextField[] output, JComboBox select_in, JComboBox select_out,
			boolean type) {

		int grid_x;
		GridBagConstraints c;

		JPanel bag = new JPanel(new GridBagLayout());
		c = new GridBagConstraints();
		bag.setBorder(BorderFactory.createTitledBorder(null, type ? "Time Converter" : "Date Converter",
				TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));

		// The swap button moves the output back into the input, and the now button fills the input
		// with the current moment. Both pass type, so one pair of listeners serves either row.
		ThinButton btn_swap = new ThinButton("\u2B64");
		ThinButton btn_now = new ThinButton("\u29D6");

		btn_swap.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TabCalendar.this.change(type);
			}
		});

		btn_now.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TabCalendar.this.now(type);
			}
		});

		// Every component shares gridy 0 and takes the next column, twelve cells in all: now,
		// input format, four inputs, swap, four outputs, output format.
		grid_x = 0;

		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0.0;
		c.weighty = 1.0;
		c.gridx = grid_x++;
		c.gridy = 0;
		bag.add(btn_now, c);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0.0;
		c.weighty = 1.0;
		c.gridx = grid_x++;
		c.gridy = 0;
		bag.add(select_in, c);

		for (int i = 0; i < input.length; i++) {
			c.fill = GridBagConstraints.HORIZONTAL;
			// Only the text fields get horizontal weight, so extra width goes to them while the
			// buttons and combo boxes keep their preferred size.
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.gridx = grid_x++;
			c.gridy = 0;
			bag.add(input[i], c);
		}

		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0.0;
		c.weighty = 1.0;
		c.gridx = grid_x++;
		c.gridy = 0;
		bag.add(btn_swap, c);

		for (int i = 0; i < output.length; i++) {
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.gridx = grid_x++;
			c.gridy = 0;
			bag.add(output[i], c);
		}

		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0.0;
		c.weighty = 1.0;
		c.gridx = grid_x++;
		c.gridy = 0;
		bag.add(select_out, c);

		return bag;
	}

	/**
	 * A type of false adjusts date fields from date_select, and true adjusts time fields from
	 * time_select; the other box is ignored. Only column 0 ever changes visibility.
	 */
	private void enable_logic(boolean type, JComboBox date_select, JComboBox time_select, JTextField[] date,
			JTextField[] time) {
		if (!type) {
			switch (date_select.getSelectedIndex()) {
			case 0: // RELATIVE
				date[0].setVisible(false);
				break;
			case 1: // ABSOLUTE
				date[0].setVisible(true);
				break;
			case 2: // GREGORIAN
				date[0].setVisible(false);

				break;
			}

		}
		else {
			switch (time_select.getSelectedIndex()) {
			case 0: // HEXADECIMAL
				time[0].setVisible(true);
				break;
			case 1: // DOZENAL
				time[0].setVisible(false);

				break;
			}
		}
		// Hiding a field changes the row layout, so the panel is laid out and painted again.
		revalidate();
		repaint();
	}

	private void change(boolean type) {
		if (!type) { // dates
			// Output text is copied first because each setSelectedIndex below fires item listeners
			// that rewrite the inputs and recompute the outputs.
			String[] out = new String[output_date.length];
			for (int i = 0; i < out.length; i++) {
				out[i] = output_date[i].getText();
			}

			int temp = date_select_in.getSelectedIndex();
			date_select_in.setSelectedIndex(date_select_out.getSelectedIndex());
			date_select_out.setSelectedIndex(temp);

			// The saved text is in the old output format, which is now the input format, so it
			// goes in unchanged. Each setText then refreshes the outputs through listener_date.
			for (int i = 0; i < out.length; i++) {
				input_date[i].setText(out[i]);
			}
		}
		else { // times

			String[] out = new String[output_time.length];
			for (int i = 0; i < out.length; i++) {
				out[i] = output_time[i].getText();
			}

			int temp = time_select_in.getSelectedIndex();
			time_select_in.setSelectedIndex(time_select_out.getSelectedIndex());
			time_select_out.setSelectedIndex(temp);

			for (int i = 0; i < out.length; i++) {
				input_time[i].setText(out[i]);
			}
		}
	}

	private void now(boolean type) {
		LocalDateTime now = LocalDateTime.now();
		if (!type) { // dates
			long[] output = new long[4];
			// Counts whole days from IxeDate.first_day to today.
			long days = IxeDate.first_day.until(now, ChronoUnit.DAYS);
			input_date(days, output, date_select_in.getSelectedIndex());

			// Writing the input fields fires the document listeners, so the outputs follow without
			// a separate call.
			for (int i = 0; i < input_date.length; i++) {
				input_date[i].setText(Ixe.rax(output[i]));
			}
		}
		else { // times
			double[] output = new double[4];

			// Seconds since midnight, including the nanosecond fraction, then scaled by
			// IxeTime.TO_HEX into the canonical time value.
			double t = now.getHour() * 3600d + now.getMinute() * 60d + now.getSecond()
					+ now.getNano() / 1000000000d;
			t *= IxeTime.TO_HEX;

			input_time(t, output, time_select_in.getSelectedIndex());

			for (int i = 0; i < input_time.length; i++) {
				input_time[i].setText(Ixe.rax(output[i]));
			}
		}
	}

	/**
	 * Shared by all listeners: read the inputs in the input format to the canonical value, then
	 * split it into the output format's four fields.
	 */
	private void input(boolean type) {
		if (!type) {
			long[] output = new long[4];
			input_date(get_input_date(date_select_in.getSelectedIndex()), output, date_select_out.getSelectedIndex());

			for (int i = 0; i < output_date.length; i++) {
				output_date[i].setText(Ixe.rax(output[i]));
			}
		}
		else {
			double[] output = new double[4];
			input_time(get_input_time(time_select_in.getSelectedIndex()), output, time_select_out.getSelectedIndex());

			for (int i = 0; i < output_time.length; i++) {
				output_time[i].setText(Ixe.rax(output[i]));
			}
		}
	}

	private long get_input_date(int format) {
		long day_of_time = 0;
		long[] date_signed = new long[4];
		switch (format) {
		case 0: // RELATIVE
			// RELATIVE reads field 1 as a year, turned into a day count by IxeDate.day_of_time,
			// and fields 2 and 3 as month and day offsets from the start of that year. Any of them
			// may be negative.
			long year = IxeDate.day_of_time(read_val(input_date[1]), 0, 0);
			int month = read_val(input_date[2]);
			int day = read_val(input_date[3]);

			// A negative month walks backwards from month 0 and subtracts each month's length,
			// stepping into the previous year on the first step. For example, month -1 with year 5
			// subtracts the length of month 11 of year 4.
			if (month < 0) {
				month = -month;
				long y = read_val(input_date[1]);
				int m = 0;
				for (int i = 0; i < month; i++) {
					if (m == 0) {
						y -= 1;
					}
					m = (m + 11) % 12;
					day_of_time -= IxeDate.days_in_month(y, m);
				}
			}
			else {
				// A positive month adds the lengths of months 0 to month-1, rolling into the next
				// year after month 11. Month 0 adds nothing.
				long y = read_val(input_date[1]);
				int m = 0;
				for (int i = 0; i < month; i++) {
					day_of_time += IxeDate.days_in_month(y, m);
					m = (m + 1) % 12;
					if (m == 0) {
						y += 1;
					}
				}
			}

			// The day offset changes only the magnitude and keeps the month offset's sign. A month
			// offset of -30 with day 2 gives -32, and with day -2 gives -28.
			if (day < 0) {
				day = -day;
				day_of_time = (day_of_time < 0 ? -1 : 1) * (Math.abs(day_of_time) - Math.abs(day));
			}
			else {
				day_of_time = (day_of_time < 0 ? -1 : 1) * (Math.abs(day_of_time) + Math.abs(day));
			}

			// The combined offset is applied to the year the same way. With a year day count of
			// 365 and an offset of -30 the result is 335; with a year of -365 it is -335.
			if (day_of_time < 0)
				day_of_time = (year < 0 ? -1 : 1) * (Math.abs(year) - Math.abs(day_of_time));
			else day_of_time = (year < 0 ? -1 : 1) * (Math.abs(year) + Math.abs(day_of_time));
			break;

		case 1: // ABSOLUTE
			// Four base-16 positions. Field 0 is weighted 4096 and may exceed 15.
			date_signed[0] = read_val(input_date[0]) * 4096L;
			date_signed[1] = read_val(input_date[1]) * 256L;
			date_signed[2] = read_val(input_date[2]) * 16L;
			date_signed[3] = read_val(input_date[3]) * 1L;

			day_of_time = _get_input(date_signed);
			break;

		case 2: // GREGORIAN
			// Builds 1 January of the year, then adds a 0-based month and a 0-based day, matching
			// how input_date writes them. A date that LocalDate rejects leaves the result 0.
			try {
				LocalDate dt = LocalDate.of(read_val(input_date[1]), 1, 1);
				dt = dt.plusMonths(read_val(input_date[2]));
				dt = dt.plusDays(read_val(input_date[3]));

				day_of_time = IxeDate.first_day.until(dt, ChronoUnit.DAYS);
			}
			catch (Exception e) {
			}
			break;
		}

		return day_of_time;
	}

	private double get_input_time(int format) {
		double time = 0;
		double mod = 1;
		long[] time_signed = new long[4];
		for (int i = 0; i < time_signed.length; i++) {
			time_signed[i] = read_val(input_time[i]);
		}

		switch (format) {
		case 0: // HEXADECIMAL
			time_signed[0] = read_val(input_time[0]) * 4096L;
			time_signed[1] = read_val(input_time[1]) * 256L;
			time_signed[2] = read_val(input_time[2]) * 16L;
			time_signed[3] = read_val(input_time[3]) * 1L;
			break;

		case 1: // DOZENAL
			// DOZENAL ignores column 0 and weights fields 1 to 3 by 3600, 60 and 1. The mod factor
			// then rescales so that 43200 of these units become 65536.
			time_signed[0] = 0;
			time_signed[1] = read_val(input_time[1]) * 3600L;
			time_signed[2] = read_val(input_time[2]) * 60L;
			time_signed[3] = read_val(input_time[3]) * 1L;
			mod = 65536d / 43200;
			break;
		}

		time = _get_input(time_signed);
		return time * mod;
	}

	/**
	 * Folds signed positional fields into one value, lowest first, overwriting input[0] to
	 * input[2] with partial sums. Each step adds a field's magnitude to the field above it, or
	 * subtracts it if the field is negative, and keeps the upper field's sign. For example, {0,
	 * 256, -16, 3} first gives -19 in slot 2, then 256 - 19 = 237, and returns 237.
	 */
	private long _get_input(long[] input) {
		long time = 0;
		for (int i = input.length - 1; i >= 0; i--) {
			long value = input[i];
			long carry = i > 0 ? input[i - 1] : 0;

			boolean value_neg = value < 0;
			boolean carry_neg = carry < 0;

			value = Math.abs(value);
			carry = Math.abs(carry);

			carry = value_neg ? carry - value : carry + value;

			time = carry_neg ? -carry : carry;

			if (i > 0) input[i - 1] = time;
		}

		return time;
	}

	/**
	 * Parses as hexadecimal with an optional leading minus. A blank, partly typed or out-of-range
	 * entry counts as 0 instead of throwing, so the listeners can run on every keystroke.
	 */
	private int read_val(JTextField txt) {
		int val;
		try {
			val = Integer.parseInt(txt.getText(), 16);
		}
		catch (Exception e) {
			val = 0;
		}
		return val;
	}

	/**
	 * Fills data in place with the four fields of format for the given day count, clearing stale
	 * values first.
	 */
	private void input_date(long day_of_time, long[] data, int format) {

		for (int i = 0; i < data.length; i++) {
			data[i] = 0;
		}

		boolean sign = false;
		int first_col = 0;
		switch (format) {
		case 0:// RELATIVE

			// RELATIVE and ABSOLUTE split the magnitude and restore the sign at the end. RELATIVE
			// leaves column 0 unused.
			sign = day_of_time < 0;
			if (sign) day_of_time = -day_of_time;

			first_col = 1;
			data[1] = IxeDate.year_of_time(day_of_time);
			data[2] = IxeDate.month_of_year(day_of_time);
			data[3] = IxeDate.day_of_month(day_of_time);
			break;
		case 1:// ABSOLUTE
			sign = day_of_time < 0;
			if (sign) day_of_time = -day_of_time;

			long day = day_of_time;

			// always positive
			data[3] = day % 16;
			// For example, 300 gives 12, then 2, then 1, which is [0, 1, 2, 12]. Field 0 keeps the
			// whole remaining quotient.
			day /= 16;
			data[2] = day % 16;
			day /= 16;
			data[1] = day % 16;
			day /= 16;
			data[0] = day;
			break;

		case 2:// GREGORIAN
			// LocalDate handles a negative count itself, so sign stays false. Month and day are
			// stored 0-based to match get_input_date.
			LocalDate dt = IxeDate.first_day.plusDays(day_of_time);

			first_col = 1;
			data[1] = dt.getYear();
			data[2] = dt.getMonthValue() - 1;
			data[3] = dt.getDayOfMonth() - 1;
			break;
		}

		// Only the first nonzero field from first_col is negated, so the sign sits on the most
		// significant part. In ABSOLUTE, -19 becomes [0, 0, -1, 3], which _get_input reads back as
		// -19. Zero stays unsigned.
		if (sign) {
			for (int i = first_col; i < data.length; i++) {
				if (data[i] != 0) {
					data[i] = -data[i];
					break;
				}
			}
		}
	}

	private void input_time(double time, double[] data, int format) {

		for (int i = 0; i < data.length; i++) {
			data[i] = 0;
		}

		boolean sign = time < 0;
		if (sign) time = -time;

		int first_col = 0;
		switch (format) {
		case 0:// HEXADECIMAL
			// The fraction is dropped before splitting.
			long t = (long) time;
			data[0] = IxeTime.major_keep(3, t);
			data[1] = IxeTime.major(2, t);
			data[2] = IxeTime.major(1, t);
			data[3] = IxeTime.major(0, t);
			break;

		case 1:// DOZENAL
			// Undoes the IxeTime.TO_HEX scaling, then splits into base-60 fields. Field 1 keeps
			// the whole remaining quotient.
			t = (long) (time / IxeTime.TO_HEX);

			data[3] = t % 60;
			t /= 60;
			data[2] = t % 60;
			t /= 60;
			data[1] = t;
			first_col = 1;
			break;
		}

		// Same sign rule as input_date, starting at column 1 for DOZENAL.
		if (sign) {
			for (int i = first_col; i < data.length; i++) {
				if (data[i] != 0) {
					data[i] = -data[i];
					break;
				}
			}
		}

	}

	/**
	 * Every change to a date input field, including a programmatic setText, recomputes the date
	 * outputs.
	 */
	DocumentListener listener_date = new DocumentListener() {
		public void insertUpdate(DocumentEvent e) {
			TabCalendar.this.input(false);
		}

		public void removeUpdate(DocumentEvent e) {
			TabCalendar.this.input(false);
		}

		public void changedUpdate(DocumentEvent e) {
			TabCalendar.this.input(false);
		}
	};

	/**
	 * Same as listener_date, for the time row.
	 */
	DocumentListener listener_time = new DocumentListener() {
		public void insertUpdate(DocumentEvent e) {
			TabCalendar.this.input(true);
		}

		public void removeUpdate(DocumentEvent e) {
			TabCalendar.this.input(true);
		}

		public void changedUpdate(DocumentEvent e) {
			TabCalendar.this.input(true);
		}
	};

}
