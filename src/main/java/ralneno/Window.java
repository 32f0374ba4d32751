/*
 * Main frame holding the Direct, Measure, Calendar and String tabs in one tabbed pane. Resizing
 * forwards to each tab's resize(), selecting a tab moves focus into it, and update(), overriding
 * the parent class, applies a pending full-screen request and focuses the Direct tab the first
 * time it runs.
 */
package ralneno;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import daldanor.HardInfo;
import daldanor.Screen;

@SuppressWarnings(value={"unchecked","rawtypes"})
public class Window extends Frame
{
	/* PROPERTIES */
	private TabCalendar tab_cal      = new TabCalendar();
	private TabMeasure  tab_measure  = new TabMeasure();
	private TabDirect   tab_direct   = new TabDirect();
	private TabString   tab_string   = new TabString();
	// True until the first update() call has focused the first tab.
	private boolean start = true;


	/* GUI */
	private JTabbedPane pane = new JTabbedPane();

	
	/* CONSTRUCTOR */
	public Window(String title)
	{
		super(title);
		setLayout(new BorderLayout());
		setJMenuBar(new Menubar(this));
		
		pane.addTab("Direct", tab_direct);
		pane.addTab("Measure", tab_measure);
		pane.addTab("Calendar", tab_cal);
		pane.addTab("String", tab_string);
		
		this.add(pane, BorderLayout.CENTER);
		
		addComponentListener(new ComponentAdapter(){

				public void componentResized(ComponentEvent componentEvent)
				{
					tab_direct.resize();
					tab_measure.resize();
					tab_cal.resize();
					tab_string.resize();
				}
			});
		
		pane.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e)
			{
				// Indices follow the order of the addTab calls above, so the two must change
				// together.
				switch (pane.getSelectedIndex())
				{
					case 0:  tab_direct.request_focus();   break;
					case 1:  tab_measure.request_focus();  break;
					case 2:  tab_cal.request_focus();      break;
					case 3:  tab_string.request_focus();   break;
				}
			}
		});
		
		// Passes this window or null to setFullScreenWindow depending on HardInfo.FULLSCREEN,
		// before the window is made visible.
		fullscreen();
		setVisible(true);
	}
	
	
	
	/* METHODS */
	private void fullscreen()  { Screen.device.setFullScreenWindow( HardInfo.FULLSCREEN ? this : null ); }
	
	@Override
	public void update()
	{
		// fullscreen
		if (request_fullscreen)
		{
			fullscreen();
			// Cleared after one application so later updates do not repeat it.
			request_fullscreen = false;
		}
		
		// focus on first panes
		if (start)
		{
			tab_direct.request_focus();
			start = false;
		}
	}
}
