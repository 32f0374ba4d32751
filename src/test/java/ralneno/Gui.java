package ralneno;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

// Reaches the components of a tab, as a user sees them.
public class Gui
{
	/**
	 * getDeclaredField looks only at the owner's own class, not its superclasses. The unchecked
	 * cast means a wrong T fails at the caller with a ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception
	{
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}
	
	// The n-th button (from 0) that shows the text, in layout order.
	public static AbstractButton button(Container root, String text, int n)
	{
		List<AbstractButton> found = new ArrayList<AbstractButton>();
		collect(root, text, found);
		// Throws IndexOutOfBoundsException when fewer than n + 1 buttons match.
		return found.get(n);
	}
	
	private static void collect(Container root, String text, List<AbstractButton> found)
	{
		for (Component comp : root.getComponents())
		{
			if (comp instanceof AbstractButton && text.equals(((AbstractButton) comp).getText()))  found.add((AbstractButton) comp);
			// Depth-first, so "layout order" is component order with each container's children
			// searched in place. A button is itself a Container, so its children are searched too.
			if (comp instanceof Container)  collect((Container) comp, text, found);
		}
	}
}
