package ralneno;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public abstract class Frame extends JFrame
{
	/* REQUESTS, handled by Manager and update() */
	public volatile boolean request_close = false;
	public volatile boolean request_fullscreen = false;
	
	
	/* CONSTRUCTOR */
	public Frame(String title)
	{
		super(title);
		setSize(960, 600);
		setLocationRelativeTo(null);
		
		// Manager ends the program once the close is requested
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e)
			{
				request_close = true;
			}
		});
	}
	
	
	/* METHODS */
	public abstract void update();
}
