/*
 * Provides a panel that rewrites the numbers found in a multi-line input area into another base,
 * scale and factor, and shows the results beside it. Edits to the input text or to any base, scale
 * or factor field fire one shared document listener that calls input(). input() rereads every
 * setting, scans each line for the longest parsable number at each position, rescales it, and
 * rebuilds the whole output area and both line-number columns. The swap button exchanges the input
 * and output settings under the input_override flag, then feeds the old output back in as the new
 * input.
 */
package ralneno;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.MathContext;

import javax.swing.BorderFactory;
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

public class TabDirect extends JPanel
{
	private static BigDecimal zero = new BigDecimal("0");
	private static BigDecimal one = new BigDecimal("1");
	private static BigDecimal two = new BigDecimal("2");
	private static BigDecimal minus_one = new BigDecimal("-1");

	/**
	 * DECIMAL128 rounds every division and power to 34 significant digits, so a non-terminating
	 * quotient such as 1/3 is rounded instead of throwing.
	 */
	private static MathContext bdc = MathContext.DECIMAL128;

	/**
	 * While set, input() returns at once, so the listener does not convert with half-swapped
	 * settings during the swap button's series of setText calls.
	 */
	private boolean input_override = false;
	
	private JTextArea area_input = new JTextArea();
	private JTextArea area_output = new JTextArea();
	private JTextArea line_nb_input = new JTextArea();
	private JTextArea line_nb_output = new JTextArea();
	
	/**
	 * These are overwritten from their text fields at the start of every input() call, so the
	 * initial values are never used for a conversion.
	 */
	private int base_in = 16;
	private int base_out = 16;
	private int scale_in = 0;
	private int scale_out = 0;
	
	private JTextField input_base = new JTextField();
	private JTextField output_base = new JTextField();
	private JTextField input_scale = new JTextField();
	private JTextField output_scale = new JTextField();
	private JTextField convert_to = new JTextField();
	private JTextField convert_from = new JTextField();
	
	public 
	TabDirect()
	{
		this.setLayout(new BorderLayout());
		
		// convert_from only displays the computed reciprocal and has no listener, so input() can
		// write to it without calling itself again.
		convert_from.setEnabled(false);
		
		line_nb_input.setEnabled(false);
		line_nb_input.setDisabledTextColor(Color.GRAY);
		line_nb_input.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
		
		line_nb_output.setEnabled(false);
		line_nb_output.setDisabledTextColor(Color.GRAY);
		line_nb_output.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
		
		area_output.setEditable(false);
		
		DocumentListener listener = new DocumentListener()
		{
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
			
			@Override
			public void changedUpdate(DocumentEvent e)
			{
				input();
			}
		};
		
		// All editable fields share this listener, so any keystroke in any of them reconverts the
		// entire input.
		area_input.getDocument().addDocumentListener(listener);
		input_base.getDocument().addDocumentListener(listener);
		output_base.getDocument().addDocumentListener(listener);
		input_scale.getDocument().addDocumentListener(listener);
		output_scale.getDocument().addDocumentListener(listener);
		
		JPanel pnl_north = new JPanel(new GridLayout(1,7));
		JPanel pnl_center = new JPanel(new GridLayout(1,2));
		
		pnl_north.setPreferredSize(new Dimension(0,22));
		
		convert_to.getDocument().addDocumentListener(listener);
		
		JPanel pnl_swap = new JPanel(new GridLayout(1,3));
		ThinButton btn_swap = new ThinButton("\u2b64");
		
		pnl_swap.add(new JLabel());
		pnl_swap.add(btn_swap);
		pnl_swap.add(new JLabel());
		
		pnl_north.add(north_subpanel(new JLabel("To"), convert_to));
		pnl_north.add(north_subpanel(new JLabel("Base"), input_base));
		pnl_north.add(north_subpanel(new JLabel("Scale"), input_scale));
		pnl_north.add(pnl_swap);
		pnl_north.add(north_subpanel(new JLabel("From"), convert_from));
		pnl_north.add(north_subpanel(new JLabel("Base"), output_base));
		pnl_north.add(north_subpanel(new JLabel("Scale"), output_scale));
		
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
		
		btn_swap.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				input_override = true;
				
				String content = area_output.getText();
				
				String temp_scale = input_scale.getText();
				input_scale.setText(output_scale.getText());
				output_scale.setText(temp_scale);
				
				String temp_base = input_base.getText();
				input_base.setText(output_base.getText());
				output_base.setText(temp_base);
				
				String temp_convert = convert_to.getText();
				// convert_from holds 1/convert, so moving it into convert_to makes the swapped
				// conversion undo the previous factor.
				convert_to.setText(convert_from.getText());
				convert_from.setText(temp_convert);
				
				input_override = false;
				
				// The override is cleared first so that this setText triggers a conversion with
				// the swapped settings; the old output, with its ", " separators, is rescanned
				// like typed text.
				area_input.setText(content);
			}
		});
		
		this.add(pnl_north, BorderLayout.NORTH);
		this.add(pnl_center, BorderLayout.CENTER);
	}
	
	/**
	 * Places a label to the left of its field with 10 pixels of right padding; used for each
	 * labelled cell of the seven-column top row.
	 */
	private JPanel 
	north_subpanel(JLabel lbl, JComponent comp)
	{
		JPanel panel = new JPanel(new BorderLayout());
		lbl.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
		panel.add(lbl, BorderLayout.WEST);
		panel.add(comp, BorderLayout.CENTER);
		return panel;
	}
	
	private void 
	input()
	{
		if(input_override) return;
		
		String[] split = area_input.getText().split("\n");
		
		String out = "";
		char c;
		String s;
		BigDecimal[] d;
		boolean line;
		int length;
		
		try
		{
			// Base fields are read as hexadecimal, so 10 means base 16 and A means base 10. Empty
			// or unparsable text falls back to 16, and the result is clamped to 2..36, the range
			// digit() can represent.
			base_in = Ixe.clamp(Integer.parseInt(input_base.getText(), 16), 2, 36);
		}
		catch(Exception e)
		{
			base_in = 16;
		}
		
		try
		{
			base_out = Ixe.clamp(Integer.parseInt(output_base.getText(), 16), 2, 36);
		}
		catch(Exception e)
		{
			base_out = 16;
		}
		
		try
		{
			scale_in = Ixe.clamp(Integer.parseInt(input_scale.getText(), 16), -IxeNumber.MAX_SCALE, IxeNumber.MAX_SCALE);
		}
		catch(Exception e)
		{
			scale_in = 0;
		}
		
		try
		{
			scale_out = Ixe.clamp(Integer.parseInt(output_scale.getText(), 16), -IxeNumber.MAX_SCALE, IxeNumber.MAX_SCALE);
		}
		catch(Exception e)
		{
			scale_out = 0;
		}
		
		// With base_in 16, scale_in 1, base_out 10 and scale_out 0, scale_factor is 16/1 = 16, so
		// an input of 1 is printed as 16 in base 10.
		BigDecimal factor_in = new BigDecimal(base_in).pow(scale_in, bdc);
		BigDecimal factor_out = new BigDecimal(base_out).pow(scale_out, bdc);
		BigDecimal scale_factor = factor_in.divide(factor_out, bdc);
		
		BigDecimal convert;
		
		try
		{
			// The factor is always parsed in base 16, whatever base_in is. Zero or unparsable text
			// becomes one, so the reciprocal below never divides by zero.
			convert = parse(convert_to.getText(), 16)[0];
			if(convert.signum() == 0) convert = one;
		}
		catch(Exception e)
		{
			convert = one;
		}
		
		convert_from.setText(IxeNumber.str(one.divide(convert, bdc).doubleValue(), 8, 16));
		
		// String.split drops trailing empty strings, so blank lines at the end of the input
		// produce no output lines.
		for(int i = 0; i < split.length; i++)
		{
			s = "";
			line = false;
			
			for(int j = 0; j < split[i].length(); j++)
			{
				c = split[i].charAt(j);
				
				if(digit(c, base_in) != -1 || c == '.' || c == '-')
				{
					// try the longest substring first, shrinking until one parses
					for(int k = j; k < split[i].length(); k++)
					{
						// k only drives the shrinking length. At k == j the candidate is the rest
						// of the line, and each step drops one trailing character. Candidates that
						// do not end in a digit are skipped without parsing.
						length = split[i].length() - k;
						c = split[i].charAt(j + length - 1);
						if(digit(c, base_in) != -1)
						{
							String substring = split[i].substring(j, j + length);
							
							// For the line "a=1.8" in base 16, scanning from 'a' rejects "a=1.8"
							// and "a=1" because '=' is invalid, then accepts "a" as 10.
							d = parse(substring, base_in);
							
							// parse yields either null or exactly one value, so this only skips
							// candidates that failed to parse.
							if(d == null || d.length != 1) continue;
							else
							{
								d[0] = d[0].multiply(convert).multiply(scale_factor);
								// The product is converted to double before formatting, so output
								// precision is limited to double rather than DECIMAL128.
								s = IxeNumber.str(d[0].doubleValue(), 20, base_out);
								if(line) out += ", ";
								line = true;
								out += s;
								// Jumps to the last consumed character; the loop's j++ then
								// resumes just after the number.
								j += length - 1;
								break;
							}
						}
					}
				}
			}
			
			out += '\n';
		}
		
		area_output.setText(out);
		
		line_nb();
	}
	
	public void 
	resize()
	{
		
	}
	
	/**
	 * Accepts an optional leading '-', integer digits, one optional '.' with fraction digits, and
	 * an optional '\' exponent whose digits use the same base, with an optional '-' right after
	 * the backslash. Any other character, a second '\', or a misplaced '-' yields null. In base
	 * 16, "1.8\2" gives 1.5 * 16^2 = 384.
	 */
	private BigDecimal[]
	parse(String exp, int base)
	{
		if(exp == null || exp.length() == 0) return null;
		
		boolean sign = false;
		boolean fract = false;
		boolean sci = false;
		
		BigDecimal num = zero;
		
		int sci_pow = 0;
		int sci_num = 0;
		
		int sci_index = -1;
		boolean sci_sign = false;
		
		BigDecimal base_bi = new BigDecimal(base);
		
		char c;
		int digit;
		
		for(int i = 0; i < exp.length(); i++)
		{
			c = exp.charAt(i);
			digit = digit(c, base);
			if(digit == -1)
			{
				if(c == '-' && i == 0)
				{
					sign = true;
				}
				else if(c == '-' && i == sci_index + 1)
				{
					sci_sign = true;
				}
				else if(c == '.' && !fract)
				{
					fract = true;
				}
				else if(c == '\\' && !sci)
				{
					sci = true;
					sci_index = i;
				}
				else
				{
					return null;
				}
			}
			else if(sci)
			{
				// Exponent digits accumulate in a plain int, in the same base as the mantissa.
				sci_num *= base;
				sci_num += digit;
			}
			else if(fract)
			{
				sci_pow ++;
				// The fraction digit at position n adds digit / base^n; in base 16, "0.8" adds
				// 8/16 = 0.5.
				num = num.add(new BigDecimal(digit).divide(base_bi.pow(sci_pow), bdc));
			}
			else
			{
				num = num.multiply(base_bi).add(new BigDecimal(digit));
			}
		}
		
		if(sign) num = num.multiply(minus_one);
		
		if(sci_sign)
		{
			num = num.divide(new BigDecimal(base).pow(sci_num), bdc);
		}
		else
		{
			num = num.multiply(new BigDecimal(base).pow(sci_num));
		}
		
		return new BigDecimal[] { num };
	}
	
	/**
	 * Maps 0-9 to 0..9 and letters of either case to 10..35, returning -1 for other characters or
	 * for values not below radix; 'b' gives 11 in base 16 but -1 in base 10.
	 */
	private int
	digit(char c, int radix)
	{
		int digit = -1;
		
		if(c <= '9' && c >= '0')
		{
			digit = (c-'0');
		}
		else if(c <= 'Z' && c >= 'A')
		{
			digit = 10 + (c-'A');
		}
		else if(c <= 'z' && c >= 'a')
		{
			digit = 10 + (c-'a');
		}
		
		if(digit >= radix) digit = -1;
		
		return digit;
	}
	
	/**
	 * Rebuilds both gutter columns with one entry per line of the matching text area, counting
	 * from 0 and formatting each index with Ixe.rax.
	 */
	private void
	line_nb()
	{
		String line_nb = "";
		for(int i = 0; i < area_input.getLineCount(); i++)
		{
			line_nb += Ixe.rax(i)+"\n";
		}
		line_nb_input.setText(line_nb);
		
		line_nb = "";
		for(int i = 0; i < area_output.getLineCount(); i++)
		{
			line_nb += Ixe.rax(i)+"\n";
		}
		line_nb_output.setText(line_nb);
	}
	
	public void
	request_focus()
	{
		area_input.requestFocusInWindow();
	}
}
