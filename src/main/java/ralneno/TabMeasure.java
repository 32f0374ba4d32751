/*
 * Converts numbers typed into a text area, line by line, and shows the results beside it in a
 * Swing panel. Every edit to the input text, the base and scale fields or the unit value fields
 * reruns input(). That method builds a factor for each of seven base dimensions from the input and
 * output unit fields. It then scans each line for numbers in the input base, passes each one
 * through Quantity.convert for the selected measurement, scales it and writes it in the output
 * base. Picking a preset unit in a row's combo box writes that unit's value into the row's field,
 * which triggers a new conversion. The input_override flag blocks that chain while the swap button
 * exchanges the two sides.
 */
package ralneno;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.math.MathContext;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import pkg_graphic.ThinButton;

import teldara.Ixe;
import teldara.IxeNumber;

import jallenor.Quantity;

/**
 * The north area holds the measurement choice, the base and scale row, and a grid with seven rows
 * of four cells. The center holds two scrolled text areas, each with a disabled line-number column
 * on its left.
 */
public class TabMeasure extends JPanel
{

	private static BigDecimal zero = new BigDecimal("0"), one = new BigDecimal("1"), two = new BigDecimal("2"), minus_one = new BigDecimal("-1");
	/**
	 * DECIMAL128 gives 34 significant digits to every division and power below, so non-terminating
	 * quotients such as 1/60 do not throw.
	 */
	private static MathContext bdc = MathContext.DECIMAL128;
	/**
	 * While true, input(), input_select and output_select return at once, so the swap can rewrite
	 * fields without each change recomputing or overwriting the others.
	 */
	private boolean input_override = false;

	private JTextArea area_input = new JTextArea();
	private JTextArea area_output = new JTextArea();
	private JTextArea line_nb_input = new JTextArea();
	private JTextArea line_nb_output = new JTextArea();

	/**
	 * These four are overwritten from their text fields on every input() run; the values shown
	 * here only matter before the first run.
	 */
	private int base_in = 16;
	private int base_out = 16;
	private int scale_in = 0;
	private int scale_out = 0;
	private JTextField input_base = new JTextField();
	private JTextField output_base = new JTextField();
	private JTextField input_scale = new JTextField();
	private JTextField output_scale = new JTextField();

	private String[] units = {"Time", "Length", "Mass", "Charge", "Temperature", "Amount", "Angle"};
	/**
	 * The selected index, not the name, is what reaches Quantity.use and Quantity.convert, so the
	 * order of this list is significant.
	 */
	private JComboBox box_measure = new JComboBox<String>(new String[]{
		"Time", "Length", "Mass", "Charge", "Temperature", "Amount", "Angle",
		"Frequency", "Force", "Pressure", "Work", "Power", "Electric Charge", "Electric Potential Difference", "Capacitance", "Electrical Resistance", "Electrical Conductance", "Magnetic Flux", "Magnetic Flux Density", "Inductance", "Absorbed Dose", "Catalytic Activity",
		"Area", "Volume", "Speed", "Acceleration", "Wavenumber", "Density", "Surface Density", "Specific Volume", "Current Density", "Magnetic Field Strength", "Concentration", "Mass Concentration", "Dynamic Viscosity", "Moment Of Force", "Surface Tension", "Heat Flux Density", "Heat Capacity", "Specific Heat Capacity", "Specific Energy", "Thermal Conductivity", "Energy Density",
		"Electric Field Strength", "Electric Charge Density", "Surface Charge Density", "Permittivity", "Permeability", "Molar Energy", "Molar Heat Capacity", "Exposure", "Absorbed Dose Rate", "Catalytic Activity Concentration"});
	/**
	 * Row i lines up with units[i] and with unit_vals[i] entry by entry: time has 7 names and 7
	 * values, mass has 6 and 6, and the last four rows have 2 or 3 each.
	 */
	private String[][] select_unit_names = {{"Hexadecimal", "Second", "Minute", "Hour", "Day", "7 days", "Year"}, {"Default", "Meter", "Inch", "Foot", "Yard", "Mile", "Nautical Mile"}, {"Default", "Kilogram", "Gram", "Pound", "Tonne", "Solar Mass"}, {"Default", "Ampere"}, {"Default", "Kelvin"}, {"Default", "Mole"}, {"Normal", "Radian", "Degree"}};
	private JComboBox[] units_input_select = new JComboBox[select_unit_names.length];
	private JComboBox[] units_output_select = new JComboBox[select_unit_names.length];
	private JTextField[] units_input = new JTextField[select_unit_names.length];
	private JTextField[] units_output = new JTextField[select_unit_names.length];
	private BigDecimal[][] unit_vals = gen_unit_vals();
	/**
	 * Index 0 holds the input-side labels and index 1 the output-side labels; box_select greys
	 * them per measurement.
	 */
	private JLabel[][] north_row_labels = new JLabel[2][units_input.length];

	public TabMeasure()
	{
		this.setLayout(new BorderLayout());
		line_nb_input.setEnabled(false);
		line_nb_input.setDisabledTextColor(Color.GRAY);
		line_nb_input.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
		line_nb_output.setEnabled(false);
		line_nb_output.setDisabledTextColor(Color.GRAY);
		line_nb_output.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
		area_output.setEditable(false);

		DocumentListener listener = new DocumentListener()
		{

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				input();
			}

			@Override
			public void insertUpdate(DocumentEvent e)
			{
				input();
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				input();
			}
		};
		area_input.getDocument().addDocumentListener(listener);
		input_base.getDocument().addDocumentListener(listener);
		output_base.getDocument().addDocumentListener(listener);
		input_scale.getDocument().addDocumentListener(listener);
		output_scale.getDocument().addDocumentListener(listener);

		JPanel pnl_north = new JPanel(new BorderLayout());
		JPanel pnl_center = new JPanel(new GridLayout(1, 2));
		JPanel pnl_north2 = new JPanel(new GridLayout(1, 5));
		JPanel pnl_north3 = new JPanel(new GridLayout(7, 4));
		JPanel pnl_swap = new JPanel(new GridLayout(1, 3));
		ThinButton btn_swap = new ThinButton("\u2b64");
		pnl_swap.add(new JLabel());
		pnl_swap.add(btn_swap);
		pnl_swap.add(new JLabel());

		pnl_north2.add(north_subpanel(new JLabel("Base"), input_base));
		pnl_north2.add(north_subpanel(new JLabel("Scale"), input_scale));
		pnl_north2.add(pnl_swap);
		pnl_north2.add(north_subpanel(new JLabel("Base"), output_base));
		pnl_north2.add(north_subpanel(new JLabel("Scale"), output_scale));

		// Each pass fills one grid row in this order: input label with combo, input field, output
		// label with combo, output field. This matches the 7-by-4 GridLayout.
		for(int i = 0; i < units_input.length; i++)
		{
			units_input[i] = new JTextField();
			units_input[i].getDocument().addDocumentListener(listener);
			units_input_select[i] = new JComboBox(select_unit_names[i]);
			units_input_select[i].setPreferredSize(new Dimension(25, 20));

			// The loop index is copied to a final local so the anonymous listeners can capture it.
			final int x = i;
			units_input_select[i].addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					input_select(x);
					input();
				}
			});
			north_row_labels[0][i] = new JLabel(units[i]);

			units_output[i] = new JTextField();
			units_output[i].getDocument().addDocumentListener(listener);
			units_output_select[i] = new JComboBox(select_unit_names[i]);
			units_output_select[i].addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					output_select(x);
					input();
				}
			});
			north_row_labels[1][i] = new JLabel(units[i]);

			pnl_north3.add(north_subpanel(north_row_labels[0][i], units_input_select[i]));
			pnl_north3.add(units_input[i]);
			pnl_north3.add(north_subpanel(north_row_labels[1][i], units_output_select[i]));
			pnl_north3.add(units_output[i]);
		}

		box_measure.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				box_select();
			}
		});
		// This runs only after the loop above, because box_select colours north_row_labels and its
		// input() call reads every unit field.
		box_select();

		JPanel panel = new JPanel();
		panel.add(new JLabel("Measurement"));
		panel.add(box_measure);

		JPanel pnl_subnorth = new JPanel(new BorderLayout());
		pnl_subnorth.add(pnl_north2, BorderLayout.NORTH);
		pnl_subnorth.add(pnl_north3, BorderLayout.CENTER);

		pnl_north.add(panel, BorderLayout.NORTH);
		pnl_north.add(pnl_subnorth, BorderLayout.CENTER);

		JPanel area_panel1 = new JPanel(new BorderLayout());
		area_panel1.add(area_input, BorderLayout.CENTER);
		area_panel1.add(line_nb_input, BorderLayout.WEST);

		JPanel area_panel2 = new JPanel(new BorderLayout());
		area_panel2.add(area_output, BorderLayout.CENTER);
		area_panel2.add(line_nb_output, BorderLayout.WEST);

		JScrollPane pane1 = new JScrollPane(area_panel1);
		JScrollPane pane2 = new JScrollPane(area_panel2);
		pnl_center.add(pane1);
		pnl_center.add(pane2);

		//listeners
		btn_swap.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Calling setSelectedIndex fires the item listeners, which would replace the
				// swapped text with preset values if input_override were not set.
				input_override = true;

				// The old output is captured before anything changes so it can become the new
				// input.
				String content = area_output.getText();

				String temp_scale = input_scale.getText();
				input_scale.setText(output_scale.getText());
				output_scale.setText(temp_scale);

				String temp_base = input_base.getText();
				input_base.setText(output_base.getText());
				output_base.setText(temp_base);

				for(int i = 0; i < units_input.length; i++)
				{
					int temp_select = units_input_select[i].getSelectedIndex();
					units_input_select[i].setSelectedIndex(units_output_select[i].getSelectedIndex());
					units_output_select[i].setSelectedIndex(temp_select);

					String temp = units_input[i].getText();
					units_input[i].setText(units_output[i].getText());
					units_output[i].setText(temp);
				}

				input_override = false;
				// With the override cleared, setting the text fires the document listener, so one
				// conversion runs with the swapped settings.
				area_input.setText(content);
			}
		});

		this.add(pnl_north, BorderLayout.NORTH);
		this.add(pnl_center, BorderLayout.CENTER);
	}

	/**
	 * A row's labels turn black when Quantity.use reports that base row i takes part in
	 * measurement x, and grey otherwise. The outputs are then recomputed for the new measurement.
	 */
	private void box_select()
	{
		int x = box_measure.getSelectedIndex();
		for(int i = 0; i < units_output.length; i++)
		{
			north_row_labels[0][i].setForeground(Quantity.use(x, i) ? Color.BLACK : Color.GRAY);
			north_row_labels[1][i].setForeground(Quantity.use(x, i) ? Color.BLACK : Color.GRAY);
		}
		input();
	}

	public void resize()
	{

	}

	//generates the value of each selectable unit
	private BigDecimal[][] gen_unit_vals()
	{
		//internal units per SI base unit
		BigDecimal u1 = _gen("131072", "86400"); //second
		BigDecimal u2 = u1.divide(new BigDecimal("299792458"), bdc); //meter
		BigDecimal u3 = u1.divide(u2.multiply(u2).multiply(new BigDecimal("6.62607015E-34")), bdc); //kilogram
		BigDecimal u4 = one.divide(new BigDecimal("1.602176634E-19"), bdc); //ampere
		BigDecimal u5 = new BigDecimal("1.380649E-23").multiply(u2).multiply(u2).multiply(u3).divide(u1.multiply(u1), bdc); //kelvin
		BigDecimal u6 = new BigDecimal("6.02214076E23"); //mole

		//SI base units per internal unit
		BigDecimal v1 = one.divide(u1, bdc);
		BigDecimal v2 = one.divide(u2, bdc);
		BigDecimal v3 = one.divide(u3, bdc);
		BigDecimal v4 = one.divide(u4, bdc);

		BigDecimal v5 = one.divide(u5, bdc);
		BigDecimal v6 = one.divide(u6, bdc);

		BigDecimal[][] unit_vals = new BigDecimal[7][];
		// Every entry counts that unit per internal unit, for example minutes = v1 * (1/60). Index
		// 0 is the internal unit itself, with value one.
		unit_vals[0] = new BigDecimal[]{one, v1, v1.multiply(_gen("60")), v1.multiply(_gen("3600")), v1.multiply(_gen("86400")), v1.multiply(_gen("604800")), v1.multiply(_gen("31556926.08"))};
		unit_vals[1] = new BigDecimal[]{one, v2, v2.multiply(_gen("0.0254")), v2.multiply(_gen("0.3048")), v2.multiply(_gen("0.9144")), v2.multiply(_gen("1609.344")), v2.multiply(_gen("1852"))};
		unit_vals[2] = new BigDecimal[]{one, v3, v3.multiply(_gen("0.001")), v3.multiply(_gen("0.45359237")), v3.multiply(_gen("1000")), v3.multiply(_gen("1.988416E30"))};
		unit_vals[3] = new BigDecimal[]{one, v4};
		unit_vals[4] = new BigDecimal[]{one, v5};
		unit_vals[5] = new BigDecimal[]{one, v6};
		// One internal angle unit holds 2π radians and 360 degrees, so it equals a full turn.
		unit_vals[6] = new BigDecimal[]{one, new BigDecimal(Math.PI).multiply(two), new BigDecimal(360)}; //radian, degree
		return unit_vals;
	}

	private BigDecimal _gen(String denom)
	{
		return _gen("1", denom);
	}

	/**
	 * Exact decimal division rounded to DECIMAL128; for example, _gen("0.0254") gives about 39.37,
	 * the number of inches in a meter.
	 */
	private BigDecimal _gen(String nom, String denom)
	{
		return new BigDecimal(nom).divide(new BigDecimal(denom), bdc);
	}

	private void input_select(int x)
	{
		// A negative index, an index beyond the value row, or an active swap leaves the field
		// unchanged.
		if(x < 0 || x >= units_input.length || units_input_select[x].getSelectedIndex() < 0 || units_input_select[x].getSelectedIndex() >= unit_vals[x].length || input_override)
			return;
		units_input[x].setText(IxeNumber.str(unit_vals[x][units_input_select[x].getSelectedIndex()].doubleValue(), 10));
	}

	private void output_select(int x)
	{
		if(x < 0 || x >= units_output.length || units_output_select[x].getSelectedIndex() < 0 || units_output_select[x].getSelectedIndex() >= unit_vals[x].length || input_override)
			return;
		units_output[x].setText(IxeNumber.str(unit_vals[x][units_output_select[x].getSelectedIndex()].doubleValue(), 10));
	}

	private JPanel north_subpanel(JLabel lbl, JComponent comp)
	{
		JPanel panel = new JPanel(new BorderLayout());
		lbl.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
		panel.add(lbl, BorderLayout.WEST);
		panel.add(comp, BorderLayout.CENTER);
		return panel;
	}

	private void input()
	{
		if(input_override)
			return;
		// split drops trailing empty strings, so "a\n\n" yields one line, while empty text still
		// yields one empty line and hence a single newline of output.
		String[] split = area_input.getText().split("\n");
		String out = "";

		try
		{
			// The field is read in hexadecimal: "A" means base 10 and "10" means base 16. Empty or
			// bad text falls back to 16, and the result is passed to Ixe.clamp with bounds 2 and
			// 36.
			base_in = Ixe.clamp(Integer.parseInt(input_base.getText(), 16), 2, 36);
		} catch(Exception e)
		{
			base_in = 16;
		}
		try
		{
			base_out = Ixe.clamp(Integer.parseInt(output_base.getText(), 16), 2, 36);
		} catch(Exception e)
		{
			base_out = 16;
		}
		try
		{
			scale_in = Ixe.clamp(Integer.parseInt(input_scale.getText(), 16), -IxeNumber.MAX_SCALE, IxeNumber.MAX_SCALE);
		} catch(Exception e)
		{
			scale_in = 0;
		}
		try
		{
			scale_out = Ixe.clamp(Integer.parseInt(output_scale.getText(), 16), -IxeNumber.MAX_SCALE, IxeNumber.MAX_SCALE);
		} catch(Exception e)
		{
			scale_out = 0;
		}

		// The negative scales that pow accepts give fractions; for example, base_in 16 with
		// scale_in 2 and base_out 10 with scale 0 gives scale_factor 256.
		BigDecimal factor_in = new BigDecimal(base_in).pow(scale_in, bdc);
		BigDecimal factor_out = new BigDecimal(base_out).pow(scale_out, bdc);
		BigDecimal scale_factor = factor_in.divide(factor_out, bdc);

		BigDecimal[] convert = new BigDecimal[7];
		for(int i = 0; i < convert.length; i++) //for each unit...
		{
			BigDecimal in_conv, out_conv;
			// An empty unit field counts as 1. Text that parse rejects returns null, so the [0]
			// access throws, and the factor becomes zero.
			if(units_input[i].getText().isEmpty())
				in_conv = one;
			else
			{
				try
				{
					in_conv = parse(units_input[i].getText(), 16)[0];
				} catch(Exception e)
				{
					in_conv = zero;
				}
			}
			if(units_output[i].getText().isEmpty())
				out_conv = one;
			else
			{
				try
				{
					out_conv = parse(units_output[i].getText(), 16)[0];
				} catch(Exception e)
				{
					out_conv = zero;
				}
			}

			convert[i] = zero;
			// Skipping a zero input factor avoids the ArithmeticException that divide would throw;
			// that dimension's factor stays zero.
			if(in_conv.compareTo(zero) == 0)
			{
				//output remains zero
			} else
			{
				convert[i] = out_conv.divide(in_conv, bdc);
			}

		}
		//convert array complete, now for each line
		for(int i = 0; i < split.length; i++)
		{
			String s = "";
			boolean line = false;
			for(int j = 0; j < split[i].length(); j++)
			{
				char c = split[i].charAt(j);
				// A number may start with a digit, a point or a minus sign.
				if(digit(c, base_in) != -1 || c == '.' || c == '-')
				{
					//try the longest number starting at j first
					for(int k = j; k < split[i].length(); k++)
					{
						// The candidate spans from j for length characters, so k = j tries the
						// whole rest of the line and each later k is one character shorter. Only
						// candidates ending in a digit are parsed.
						int length = split[i].length() - k;
						char c2 = split[i].charAt(j + length - 1);
						if(digit(c2, base_in) != -1)
						{
							String substring = split[i].substring(j, j + length);
							BigDecimal d[] = parse(substring, base_in);
							if(d != null && d.length == 1)
							{
								// The measurement index and the per-dimension factors go to
								// Quantity.convert, and its result is multiplied by the
								// base-and-scale factor.
								d[0] = Quantity.convert(d[0], box_measure.getSelectedIndex(), convert).multiply(scale_factor);
								s = IxeNumber.str(d[0].doubleValue(), 20, base_out);
								if(line)
									out += ", ";
								line = true;
								out += s;
								// With "12 ab" in base 16, "12 ab" and "12 a" fail to parse, "12 "
								// is skipped, and "12" gives 18; j then jumps to the space.
								j += length - 1;
								break;
							}
						}
					}
				}
			}
			// Each input line gives exactly one output line, even when it holds no numbers;
			// several numbers on a line are joined with ", ".
			out += '\n';
		}
		area_output.setText(out);
		line_nb();
	}

	/**
	 * Reads a signed number in the given base, with an optional fraction and an optional exponent
	 * after a backslash. It returns a one-element array, or null for empty or rejected text; for
	 * example, "1.8\-2" in base 16 gives 1.5 / 256.
	 */
	private BigDecimal[] parse(String exp, int base)
	{
		if(exp == null || exp.length() == 0)
			return null;

		boolean sign = false, fract = false, sci = false;
		BigDecimal num = zero;
		// sci_pow counts fractional digits and sci_num accumulates the exponent; sci_index stays
		// -1 until a backslash is seen.
		int sci_pow = 0, sci_num = 0, sci_index = -1;
		boolean sci_sign = false;
		BigDecimal base_bi = new BigDecimal(base);
		for(int i = 0; i < exp.length(); i++)
		{
			char c = exp.charAt(i);
			int digit = digit(c, base);
			if(digit == -1)
			{
				// A minus sign is accepted only at the start or directly after the backslash; any
				// other non-digit, a second point or a second backslash rejects the text.
				if(c == '-' && i == 0)
					sign = true;
				else if(c == '-' && i == sci_index + 1)
					sci_sign = true;
				else if(c == '.' && !fract)
					fract = true;
				else if(c == '\\' && !sci)
				{
					sci = true;
					sci_index = i;
					continue;
				} else
					return null;
			} else
			{
				if(sci)
				{
					sci_num *= base;
					sci_num += digit;
				} else if(fract)
				{
					sci_pow++;
					// The k-th fractional digit adds digit / base^k, so "A.8" in base 16 is 10 +
					// 8/16 = 10.5.
					num = num.add(new BigDecimal(digit).divide(base_bi.pow(sci_pow), bdc));
				} else
				{
					// Integer digits shift the total left one place in the base: "1F" is 1 * 16 +
					// 15 = 31.
					num = num.multiply(base_bi).add(new BigDecimal(digit));
				}
			}
		}
		// Sign and exponent are applied after every digit is read; with no backslash, sci_num is 0
		// and the multiplier is 1.
		if(sign)
			num = num.multiply(minus_one);
		if(sci_sign)
			num = num.divide(new BigDecimal(base).pow(sci_num), bdc);
		else
			num = num.multiply(new BigDecimal(base).pow(sci_num));
		return new BigDecimal[]{num};
	}

	/**
	 * Maps 0-9 to 0..9 and letters of either case to 10..35, then returns -1 for any value not
	 * below the radix or for other characters.
	 */
	private int digit(char c, int radix)
	{
		int digit = -1;
		if(c <= '9' && c >= '0')
			digit = c - '0';
		else if(c <= 'Z' && c >= 'A')
			digit = 10 + c - 'A';
		else if(c <= 'z' && c >= 'a')
			digit = 10 + c - 'a';
		if(digit >= radix)
			digit = -1;
		return digit;
	}

	/**
	 * Numbers count from 0 and are formatted by Ixe.rax. The output text always ends with a
	 * newline, so its column has one more entry than it has result lines.
	 */
	private void line_nb()
	{
		String line_nb1 = "";
		for(int i = 0; i < area_input.getLineCount(); i++)
			line_nb1 += Ixe.rax(i) + "\n";
		line_nb_input.setText(line_nb1);

		String line_nb2 = "";
		for(int i = 0; i < area_output.getLineCount(); i++)
			line_nb2 += Ixe.rax(i) + "\n";
		line_nb_output.setText(line_nb2);
	}

	public void request_focus()
	{
		area_input.requestFocusInWindow();
	}
}
