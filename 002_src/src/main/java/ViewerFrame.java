import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Runs the viewer outside a browser: a frame that is the applet's stub. The argument names the
 * figure (a file, or a resource such as example.fig, the default).
 */
public class ViewerFrame extends Frame implements AppletStub {
	String figure;

	public static void main(String[] args) {
		// With no argument, the resource example.fig is shown.
		new ViewerFrame(args.length > 0 ? args[0] : "example.fig");
	}

	ViewerFrame(String f) {
		super("Figure viewer");
		figure = f;
		Viewer viewer = new Viewer();
		// The stub must be set before init, because init reads the parameter and the document base
		// through it.
		viewer.setStub(this);
		viewer.init();
		add(viewer);
		setSize(800, 600);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// This closes only the window; the JVM is not told to exit.
				dispose();
			}
		});
		setVisible(true);
		viewer.start();
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		try {
			// The document base is the working directory, so relative figure names resolve there.
			return new File("").getAbsoluteFile().toURI().toURL();
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	public URL getCodeBase() {
		return getDocumentBase();
	}

	public String getParameter(String name) {
		// Only "figure" has a value; every other parameter is null.
		return name.equals("figure") ? figure : null;
	}

	public AppletContext getAppletContext() {
		// There is no applet context; callers get null.
		return null;
	}

	public void appletResize(int width, int height) {
		setSize(width, height);
	}
}
