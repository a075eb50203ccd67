package torvira.views;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/*
 * Drives the Nautilus window from the tests: clicks, the modal dialogs it opens, its private parts.
 */
public class SwingHelper
{
	/**
	 * Cap in milliseconds for every waitFor.
	 */
	private static final long WAIT = 30000;

	/*
	 * Start the program as its main method does and return its window.
	 */
	public static Main startMain() throws Exception
	{
		Main.main(new String[0]);
		// main may return before the window shows, so wait for it.
		return (Main) waitForFrame(Main.class);
	}

	/*
	 * Wait for a showing window of the given type.
	 */
	public static Frame waitForFrame(final Class<? extends Frame> type) throws Exception
	{
		return (Frame) waitFor(new Condition()
		{
			public Object find()
			{
				for (Frame f : Frame.getFrames())
				{
					// isShowing skips disposed frames that getFrames still lists.
					if (type.isInstance(f) && f.isShowing())
					{
						return f;
					}
				}
				return null;
			}
		});
	}

	/*
	 * Close the window as Cancel does, without the closing event.
	 */
	public static void dispose(final Window w) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				w.dispose();
			}
		});
		// Dispose posts the window closed event, which saves the options. Flushing lets it run
		// before the next step.
		flush();
	}

	/*
	 * Wait until the events posted so far have been handled.
	 */
	public static void flush() throws Exception
	{
		// The event queue runs in order, so this returns only after everything queued earlier.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
			}
		});
	}

	/*
	 * A private field of the window.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object owner, String name) throws Exception
	{
		// getDeclaredField finds only fields declared on the owner's own class, not inherited
		// ones.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/*
	 * Click a button on the event thread and return at once, as a modal dialog may follow.
	 */
	public static void clickLater(final AbstractButton b)
	{
		// A modal dialog keeps doClick from returning until it closes, so invokeAndWait would hang
		// here.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				b.doClick();
			}
		});
	}

	/**
	 * Only for buttons that open no modal dialog.
	 */
	public static void click(final AbstractButton b) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				b.doClick();
			}
		});
	}

	/*
	 * Wait for the option pane that is showing, read its message and close it.
	 */
	public static String closeDialog() throws Exception
	{
		final JOptionPane pane = (JOptionPane) waitFor(new Condition()
		{
			public Object find()
			{
				return showing(JOptionPane.class);
			}
		});
		// Read before closing, while the pane is still set up.
		String text = String.valueOf(pane.getMessage());
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// Setting the value closes the pane's dialog as if OK were pressed.
				pane.setValue(JOptionPane.OK_OPTION);
			}
		});
		return text;
	}

	/*
	 * Wait for the file chooser that is showing and choose the file in it.
	 */
	public static void choose(final File file) throws Exception
	{
		final JFileChooser chooser = (JFileChooser) waitFor(new Condition()
		{
			public Object find()
			{
				return showing(JFileChooser.class);
			}
		});
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				chooser.setSelectedFile(file);
				// The chooser's caller gets APPROVE_OPTION with this file.
				chooser.approveSelection();
			}
		});
		flush();
	}

	/*
	 * Wait until java.awt.Desktop has handed the file to the test viewer (src/test/xdg).
	 */
	public static void waitOpened(final String path) throws Exception
	{
		final File opened = new File(System.getenv("NAUTILUS_OPENED"));
		waitFor(new Condition()
		{
			public Object find() throws Exception
			{
				// The viewer writes each path on its own line, and the path must match a whole
				// line.
				return opened.exists() && Files.readAllLines(opened.toPath()).contains(path) ? path : null;
			}
		});
	}

	public interface Condition
	{
		Object find() throws Exception;
	}

	public static Object waitFor(Condition c) throws Exception
	{
		long end = System.currentTimeMillis() + WAIT;
		while (System.currentTimeMillis() < end)
		{
			Object found = c.find();
			if (found != null)
			{
				return found;
			}
			Thread.sleep(50);
		}
		// fail throws, so the null return is never reached.
		fail("Nothing came within " + WAIT + " ms");
		return null;
	}

	private static Component showing(Class<?> type)
	{
		for (Window w : Window.getWindows())
		{
			// Option panes and file choosers are shown inside a JDialog, so only showing dialogs
			// are searched.
			if (w instanceof JDialog && w.isShowing())
			{
				Component c = find((Container) w, type);
				if (c != null)
				{
					return c;
				}
			}
		}
		return null;
	}

	/**
	 * Depth first; the first match found is returned.
	 */
	private static Component find(Container parent, Class<?> type)
	{
		for (Component c : parent.getComponents())
		{
			if (type.isInstance(c))
			{
				return c;
			}
			if (c instanceof Container)
			{
				Component found = find((Container) c, type);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}
