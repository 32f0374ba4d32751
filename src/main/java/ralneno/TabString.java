/*
 * Converts text typed on the left into another form on the right, each side being Unicode code
 * points shifted by an offset, positions in a character dictionary, or numbers in a chosen base.
 * Every edit to the input area, the dictionary areas or a parameter field goes through the shared
 * document listener into input(). input() rebuilds the two dictionaries when their text changed,
 * turns the input into an array of longs with a from_ method, and renders that array with a to_
 * method. Changing a combo box runs box_logic, which resets that side before recomputing, and the
 * swap button exchanges both sides while input_override holds recomputation back.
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
import java.math.BigInteger;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import pkg_graphic.ThinButton;

import teldara.Ixe;

@SuppressWarnings(value={"unchecked","rawtypes"})

public class TabString extends JPanel
{
	/* PROPERTIES */
	private boolean input_override = false;
	
	
	/* GUI */
	private JTextArea area_input  = new JTextArea();
	private JTextArea area_output = new JTextArea();
	private JTextArea line_nb_input  = new JTextArea();
	private JTextArea line_nb_output = new JTextArea();
	// Default text shown in both dictionary areas until the user edits them.
	private String original_dic = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 .,;:'\"()[]{}<>|\\/-_~=#+*^!?$@&%`\t\n";
	// Strings dic1 and dic2 were last built from; input() rebuilds a list only when its source
	// string differs from this or the list is empty.
	private String previous_input_dic  = original_dic;
	private String previous_output_dic = original_dic;
	// Distinct characters in order of first appearance; a character's index here is its value in
	// Dictionary mode, so for "banana" the list is b, a, n and 'n' is 2.
	private ArrayList<Character> dic1 = new ArrayList<Character>();
	private ArrayList<Character> dic2 = new ArrayList<Character>();
	private JTextArea input_dic  = new JTextArea();
	private JTextArea output_dic = new JTextArea();
	
	/*
		[0][*] = input parameters
		[1][*] = output parameters
	*/
	private JLabel [][] params_lbl = new JLabel[2][2];
	// Parsed as hexadecimal by read_param; each field is shown only while its label has text.
	private JTextField [][] params  = new JTextField[2][2];
	
	// Indices 0, 1 and 2 pick the mode in box_logic, input() and range_input, so this order must
	// stay in step with those switches.
	private String[] options = {"Unicode", "Dictionary", "Numeric"};
	private JComboBox input_box = new JComboBox<>(options);
	private JComboBox output_box = new JComboBox<>(options);
	

	/* CONSTRUCTOR */
	public TabString()
	{
		setLayout(new BorderLayout());
		
		
		/* COMPONENTS ADDING */
		for (int i = 0; i < params.length; i++)
		{
			for (int j = 0; j < params[0].length; j++)
			{
				params[i][j] = new JTextField();
				// listener is declared further down, but field initializers run before the
				// constructor body, so it is already set here.
				params[i][j].getDocument().addDocumentListener(listener);
				params_lbl[i][j] = new JLabel();
			}
		}
		line_nb_input.setEnabled(false);
		line_nb_input.setDisabledTextColor(Color.GRAY);
		line_nb_input.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
		line_nb_output.setEnabled(false);
		line_nb_output.setDisabledTextColor(Color.GRAY);
		line_nb_output.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
		
		input_box.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					box_logic(false);
				}
			});
			
		output_box.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					box_logic(true);
				}
			});
		
		area_output.setEditable(false);
		area_input.getDocument().addDocumentListener(listener);
		input_dic.getDocument().addDocumentListener(listener);
		output_dic.getDocument().addDocumentListener(listener);
		
		
		/* SUB-PANELS */
		JPanel pnl_north = new JPanel(new GridLayout(1,5));
		JPanel pnl_center = new JPanel(new GridLayout(1,2));
		
		
		/* NORTH PANEL */
		pnl_north.setPreferredSize(new Dimension(0,22));
		JPanel pnl_swap = new JPanel(new GridLayout(1,3));
		ThinButton btn_swap = new ThinButton("\u2b64");
		pnl_swap.add(new JLabel());
		pnl_swap.add(btn_swap);
		pnl_swap.add(new JLabel());
		pnl_north.add(input_box);
		pnl_north.add(north_subpanel(params_lbl[0][0], params[0][0]));
		pnl_north.add(north_subpanel(params_lbl[0][1], params[0][1]));
		pnl_north.add(pnl_swap);
		pnl_north.add(north_subpanel(params_lbl[1][0], params[1][0]));
		pnl_north.add(north_subpanel(params_lbl[1][1], params[1][1]));
		pnl_north.add(output_box);
		
		
		/* CENTER PANELS */
		/* areas */
		JPanel area_panel1 = new JPanel(new BorderLayout());
		area_panel1.add(area_input, BorderLayout.CENTER);
			area_panel1.add(line_nb_input, BorderLayout.WEST);
		JPanel area_panel2 = new JPanel(new BorderLayout());
		area_panel2.add(area_output, BorderLayout.CENTER);
			area_panel2.add(line_nb_output, BorderLayout.WEST);
		JScrollPane pane1 = new JScrollPane(area_panel1);
		JScrollPane pane2 = new JScrollPane(area_panel2);
		area_input.setLineWrap(true);
		area_input.setWrapStyleWord(true);
		area_output.setLineWrap(true);
		area_output.setWrapStyleWord(true);
		input_dic.setLineWrap(true);
		input_dic.setWrapStyleWord(true);
		output_dic.setLineWrap(true);
		output_dic.setWrapStyleWord(true);
		JScrollPane pane_dic1 = new JScrollPane(input_dic, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		JScrollPane pane_dic2 = new JScrollPane(output_dic, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pane_dic1.setPreferredSize(new Dimension(0,75));
		pane_dic2.setPreferredSize(new Dimension(0,75));
		
		JPanel border1 = new JPanel(new BorderLayout());
		JPanel border2 = new JPanel(new BorderLayout());
		border1.add(pane1, BorderLayout.CENTER);
		border1.add(pane_dic1, BorderLayout.NORTH);
		border2.add(pane2, BorderLayout.CENTER);
		border2.add(pane_dic2, BorderLayout.NORTH);
		pnl_center.add(border1);
		pnl_center.add(border2);
		
		btn_swap.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Set first so that the selection, dictionary and text changes below, each of
					// which fires a listener, do not recompute the output halfway through.
					input_override = true;
					
					// Remembers which fields were empty so they stay empty after the swap instead
					// of getting the 0 default of read_param.
					boolean b11 = params[0][0].getText().isEmpty();
					boolean b12 = params[0][1].getText().isEmpty();
					boolean b21 = params[1][0].getText().isEmpty();
					boolean b22 = params[1][1].getText().isEmpty();
					
					// Read before the combo boxes change, because box_logic clears the fields of a
					// side whose selection changes.
					long p11 = read_param(params[0][0], 0);
					long p12 = read_param(params[0][1], 0);
					long p21 = read_param(params[1][0], 0);
					long p22 = read_param(params[1][1], 0);
					String dic1 = input_dic.getText();
					String dic2 = output_dic.getText();
					int box1 = input_box.getSelectedIndex();
					int box2 = output_box.getSelectedIndex();
					
					input_box.setSelectedIndex(box2);
					output_box.setSelectedIndex(box1);
					input_dic.setText(dic2);
					output_dic.setText(dic1);
					area_input.setText(area_output.getText());
					
					// A Unicode side adds its offset, so an offset moving across is negated to
					// undo the shift: input offset 2 turns 'A' into 'C', and after the swap the
					// output offset is the negation, mapping 'C' back to 'A'.
					if (box1 == 0)  p11 = -p11;
					if (box2 == 0)  p21 = -p21;
					
					params[0][0].setText(b21 ? "" : Ixe.raxi(p21));
					params[0][1].setText(b22 ? "" : Ixe.raxi(p22));
					params[1][0].setText(b11 ? "" : Ixe.raxi(p11));
					params[1][1].setText(b12 ? "" : Ixe.raxi(p12));
					
					// Clears the flag, then recomputes once with the swapped state.
					input_override = false;
					input();
				}
			});
		
		box_logic(false);
		box_logic(true);
		
		
		// ADDING COMPONENTS
		add(pnl_north, BorderLayout.NORTH);
		add(pnl_center, BorderLayout.CENTER);
	}
	
	
	/* METHODS */
	/* layout modifications */
	private void box_logic(boolean is_output)
	{
		JComboBox box = is_output ? output_box : input_box;
		JTextArea area = is_output ? output_dic : input_dic;
		int index = is_output ? 1 : 0;
		
		// Each cleared field fires the document listener, which recomputes with the emptied value.
		for (int i = 0; i < params[index].length; i++)
		{
			params[index][i].setText("");
		}

		String param1_str = "";
		String param2_str = "";
		
		int type = box.getSelectedIndex();
		// Unicode uses one Offset field, Numeric uses Range and Base, and Dictionary uses none, so
		// its labels stay empty and both fields are hidden.
		switch (type)
		{
			case 0:
				param1_str = "Offset";
			break;
			
			case 2:
				param1_str = "Range";
				param2_str = "Base";
			break;
		}
		
		params_lbl[index][0].setText(param1_str);
		params_lbl[index][1].setText(param2_str);
		params[index][0].setVisible(!params_lbl[index][0].getText().isEmpty());
		params[index][1].setVisible(!params_lbl[index][1].getText().isEmpty());
		
		// Restores the last dictionary text for this side; the area is shown only in Dictionary
		// mode.
		area.setText(is_output ? previous_output_dic : previous_input_dic);
		area.setVisible(type == 1);
		
		input();
	}
	
	private JPanel north_subpanel(JLabel lbl, JComponent comp)
	{
		JPanel panel = new JPanel(new BorderLayout());
		lbl.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
		panel.add(lbl, BorderLayout.WEST);
		panel.add(comp, BorderLayout.CENTER);
		
		return panel;
	}
	
	
	/* input */
	private void input()
	{
		if (input_override)  return;
		
		String out = "";
		long [] in = null;
		
		String dic_str;
		// An empty input dictionary falls back to the input text itself, so every typed character
		// gets an index.
		dic_str = input_dic.getText().isEmpty()   ? area_input.getText() : input_dic.getText();
		if (!previous_input_dic.equals(dic_str) || dic1.isEmpty())
		{
			dic1.clear();
			for (int i = 0; i < dic_str.length(); i++)
			{
				char c = dic_str.charAt(i);
				int index = dic(dic1, c);
				if (index == -1)  dic1.add(c);
			}
			previous_input_dic = dic_str;
		}
		
		// An empty output dictionary falls back to the input dictionary string, so both sides then
		// share the same characters.
		dic_str = output_dic.getText().isEmpty() ? dic_str           : output_dic.getText();
		if (!previous_output_dic.equals(dic_str) || dic2.isEmpty())
		{
			dic2.clear();
			for (int i = 0; i < dic_str.length(); i++)
			{
				char c = dic_str.charAt(i);
				int index = dic(dic2, c);
				if (index == -1)  dic2.add(c);
			}
			previous_output_dic = dic_str;
		}
		
		
		switch (input_box.getSelectedIndex())
		{
			case 0:  in = from_unicode();      break;
			case 1:  in = from_dictionary();   break;
			case 2:  in = from_numeric();      break;
		}
		
		switch (output_box.getSelectedIndex())
		{
			case 0:  out = to_unicode(in);      break;
			case 1:  out = to_dictionary(in);   break;
			case 2:  out = to_numeric(in);      break;
		}
		
		area_output.setText(out);
		line_nb();
	}
	
	private long[] from_unicode()
	{
		// The offset is hexadecimal; "2" added to 'A' (65) gives 67.
		int offset = (int)read_param(params[0][0], 0);
		
		String input = area_input.getText();
		long [] l = new long[input.length()];
		for (int i = 0; i < l.length; i++)  l[i] = input.charAt(i) + offset;
		
		return l;
	}

	private long[] from_dictionary()
	{
		String input = area_input.getText();
		long [] l = new long[input.length()];
		// Characters absent from dic1 give -1, which to_dictionary later drops.
		for (int i = 0; i < l.length; i++)  l[i] = dic(dic1, input.charAt(i));
		
		return l;
	}

	private long[] from_numeric()
	{
		// Empty input gives no values instead of one parse of an empty token.
		if (area_input.getText().isEmpty())  return new long[0];
		
		// Range defaults to Integer.MAX_VALUE and base to 16, each raised to at least 2.
		long r = read_param(params[0][0], Integer.MAX_VALUE);
		if (r < 2)  r = 2;
		
		int b = (int)read_param(params[0][1], 16);
		if (b < 2)  b = 2;
		
		String split_regex = split_regex(b);
		// Runs of characters that are not digits of base b separate the numbers; a leading run is
		// stripped first so split does not yield an empty first token.
		String[] split = area_input.getText().replaceFirst("^" + split_regex, "").split(split_regex);
		long [] l = new long[split.length];
		for (int i = 0; i < split.length; i++)
		{
			try {
				// A token Long.parseLong rejects stays 0.
				l[i] = Long.parseLong(split[i], b);
			}
			catch (Exception ex) {}
			
			// Values are capped at r - 1; with range "64" (100) the token "ff" (255) becomes 99.
			if (l[i] > r - 1)  l[i] = r - 1;
		}
		
		return l;
	}
	
	
	/* output */
	private String to_unicode(long[] input)
	{
		long offset = read_param(params[1][0], 0);
		String str = "";
		for (int i = 0; i < input.length; i++)
		{
			// The cast keeps only the low 16 bits of value plus offset.
			str += (char)(input[i] + offset);
		}
		
		return str;
	}
	
	private String to_dictionary(long[] input)
	{
		String str = "";
		if (!dic2.isEmpty())
		{
			for (int i = 0; i < input.length; i++)
			{
				int index = (int)input[i];
				// Values outside the list, including -1 from unknown characters, are skipped.
				if (index >= 0 && index < dic2.size())  str += dic2.get(index);
			}
		}
		
		return str;
	}
	
	private String to_numeric(long[] input)
	{
		long r_in = range_input();
		
		long r = read_param(params[1][0], Integer.MAX_VALUE);
		if (r < 2)  r = 2;
		
		int b = (int)read_param(params[1][1], 16);
		if (b < 2)  b = 2;
		
		String str = "";
		// Unicode input (range -1) writes each value separately: clamped by Ixe.clamp with 0 and
		// r, passed to Ixe.raxi with base b, and preceded by a space.
		if (r_in < 0)
		{
			for (int i = 0; i < input.length; i++)
			{
				long v = Ixe.clamp(input[i], 0, r);
				str += " " + Ixe.raxi(v, b);
			}
			return str;
		}
		
		else
		{
			// Otherwise the sequence is read as one number whose digits are the values in radix
			// r_in, first value most significant, then rewritten in radix r; a three-character
			// dictionary and values 1, 2 give 1*3+2 = 5, and with range 2 the loop yields digits
			// 1, 0, 1, each passed to Ixe.raxi and followed by a space. Leading zero values
			// vanish, and a total of 0 gives an empty string.
			BigInteger v = BigInteger.ZERO;
			for (int it = 0; it < input.length; it++)  v = v.multiply(BigInteger.valueOf(r_in)).add(BigInteger.valueOf(input[it]));
			
			while (v.signum() > 0)
			{
				long v2 = v.mod(BigInteger.valueOf(r)).longValue();
				v = v.divide(BigInteger.valueOf(r));
				str = Ixe.raxi(v2, b) + " " + str;
			}
			
			return str;
		}
	}
	
	
	/* others */
	private long range_input()
	{
		// Radix to_numeric reads the input values in: -1 for Unicode, meaning no combined number;
		// the dictionary size; or the Range parameter with the same default and floor as
		// from_numeric.
		switch (input_box.getSelectedIndex())
		{
			case 0:  return -1;
			case 1:  return dic1.size();
			case 2:
				long r = read_param(params[0][0], Integer.MAX_VALUE);
				if (r < 2)  r = 2;
				return r;
			
			default:  return -1;
		}
	}
	
	private int dic(ArrayList<Character> dic, char c)
	{
		// Linear search; each Character is unboxed before comparing with c.
		for (int i = 0; i < dic.size(); i++)  if (dic.get(i) == c)  return i;
		return -1;
	}
	
	// Builds a class matching runs of anything that is not a digit of base b, such as "[^0-7]+"
	// for 8, "[^0-9aA]+" for 11 and "[^0-9a-fA-F]+" for 16.
	private String split_regex(int b)
	{
		String s = "[^0-";
		if (b <= 10)  s += b - 1;
		else if (b == 11)  s += "9aA";
		else
		{
			char char1 = (char)('a' + b - 11);
			char char2 = (char)('A' + b - 11);
			s += "9a-" + char1 + "A-" + char2;
		}
		
		s += "]+";
		
		return s;
	}
	
	private long read_param(JTextField comp, long default_value)
	{
		long v = default_value;
		try {
			// Parsed as a hexadecimal int, so "1F" gives 31 and a leading minus sign is accepted;
			// empty or unparsable text keeps default_value.
			v = Integer.parseInt(comp.getText(), 16);
		}
		catch (Exception e)
		{}
		
		return v;
	}
	
	// Maps '0'-'9' to 0-9 and letters of either case to 10 upward, returning -1 for other
	// characters or values not below radix; 'f' with radix 16 gives 15.
	private int digit(char c, int radix)
	{
		int digit = -1;
		if (c <= '9' && c >= '0')  digit = c - '0';
		else if (c <= 'Z' && c >= 'A')  digit = 10 + c - 'A';
		else if (c <= 'z' && c >= 'a')  digit = 10 + c - 'a';
		
		if (digit >= radix)  digit = -1;
		
		return digit;
	}
	
	// Fills each gutter with one Ixe.rax entry per line of its area, counting from 0, and runs
	// after every conversion so the gutters follow the text.
	private void line_nb()
	{
		String line_nb = "";
		for (int i = 0; i < area_input.getLineCount(); i++)
		{
			line_nb += Ixe.rax(i) + "\n";
		}
		line_nb_input.setText(line_nb);
		
		line_nb = "";
		for (int i = 0; i < area_output.getLineCount(); i++)
		{
			line_nb += Ixe.rax(i) + "\n";
		}
		line_nb_output.setText(line_nb);
	}
	
	
	/* POSTLINEAR METHODS */
	public void resize()
	{
	}
	
	public void request_focus()
	{
		// Called by the window when this tab is selected.
		area_input.requestFocusInWindow();
	}
	
	
	/* listener */	
	DocumentListener listener = new DocumentListener() {
		// Every kind of document change, attribute changes included, triggers a full
		// recomputation.
		@Override
		public void insertUpdate(DocumentEvent e) {
			input();
		}
		
		@Override
		public void removeUpdate(DocumentEvent e) {
			input();
		}
		
		@Override
		public void changedUpdate(DocumentEvent e) {
			input();
		}};
}
