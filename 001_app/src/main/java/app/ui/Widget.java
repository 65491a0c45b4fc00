package app.ui;

/**
 * Adds label, activation, renderer and lifecycle calls to FrameWindow.
 */
public interface Widget extends FrameWindow
{
	String getLabel();

	void setActive(boolean enabled);

	int getComponentCount();

	void setRenderer(Displayable renderer);

	void refresh();

	void close();

	boolean isReady();
}
