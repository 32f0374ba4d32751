/*
 * Builds the application's menu bar: a File menu, a Window menu and a version label pushed to the
 * right edge. The exit item and the fullscreen checkbox only set request flags on the Window
 * passed to the constructor. The checkbox also writes its state into HardInfo.FULLSCREEN before
 * raising its flag.
 */
package ralneno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import daldanor.HardInfo;

public class Menubar extends JMenuBar
{
  private Window window;
  
  public Menubar(Window window)
  {
    this.window = window;
    
    gen_file_menu();
    gen_window_menu();
    build_version_label();
  }
  
  private void gen_file_menu()
  {
    JMenu menu = new JMenu("File");
        
    JMenuItem  mi_exit = new JMenuItem("Exit program");
    mi_exit.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Only raises a flag. Nothing here closes the window.
        window.request_close = true;
      }
    });
    // Ctrl+Escape runs the same listener as clicking.
    mi_exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, InputEvent.CTRL_DOWN_MASK));
    menu.add(mi_exit);
        
    add(menu);
  }
  
  private void gen_window_menu()
  {
    JMenu menu = new JMenu("Window");

    final JCheckBoxMenuItem mi_fullscreen = new JCheckBoxMenuItem("Fullscreen");
    // The initial check state mirrors the global setting, so the menu matches it at startup.
    mi_fullscreen.setSelected(HardInfo.FULLSCREEN);
    mi_fullscreen.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The global value is written before the flag is raised, so anything reacting to the flag
        // sees the new value.
        HardInfo.FULLSCREEN = mi_fullscreen.getState();
        window.request_fullscreen = true;
      }
    });
    mi_fullscreen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.CTRL_DOWN_MASK));
    menu.add(mi_fullscreen);

    add(menu);
  }
  
  private void build_version_label()
  {
    // The glue absorbs spare width, which pushes the label to the right end.
    add(Box.createHorizontalGlue());
    
    JLabel version_lbl = new JLabel("Version " + HardInfo.VERSION_STR);
    // Adds 10 pixels of padding on the left and right.
    version_lbl.setBorder(new EmptyBorder(0, 10, 0, 10));
    add(version_lbl);
  }
}
