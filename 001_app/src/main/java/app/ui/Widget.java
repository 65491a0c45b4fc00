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

	/** Adds a slider, such as the spherical view's zoom. */
	void addSlider(Slider slider);

	void refresh();

	void close();

	boolean isReady();
}
