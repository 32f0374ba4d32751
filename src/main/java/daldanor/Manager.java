/*
 * Opens the main window, publishes it through IxeDialog.DialogWindow, and polls it every 100 ms on
 * one scheduler thread, updating it until it asks to close, then ends the process.
 */
package daldanor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import teldara.IxeDialog;

import ralneno.Window;

public class Manager implements Runnable {
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	private final ScheduledFuture<?> scheduler_handle;
	private final Window window;
	
	public Manager(){
		window = new Window(HardInfo.NAME);
		IxeDialog.DialogWindow = window;

		// An initial delay of 0 runs the first poll at once, and fixed-rate runs never overlap.
		scheduler_handle = scheduler.scheduleAtFixedRate(this, 0L, 100L, TimeUnit.MILLISECONDS);
	}
	
	@Override
	public void run(){
		if (window.request_close){
			scheduler_handle.cancel(true);
			System.exit(0);
		}else{
			window.update();
		}
	}
}
