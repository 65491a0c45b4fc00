/*
 * Declares a Displayable window that takes titled Displayable panels and repeats the usual AWT
 * window calls for layout, title, sizing, visibility and validation.
 */
package app.ui;

import java.awt.LayoutManager;

/**
 * A frame-like window that holds Displayable panels.
 */
public interface FrameWindow extends Displayable {

	public void addPanel(String title, Displayable panel);

	public void setLayout(LayoutManager layout);
	
	public void setTitle(String title);

    public void pack();

    public void show();

    public void setVisible(boolean b);

    public void validate();

    public void invalidate();

    /**
     * Declared separately from setLayout, so implementors may lay out their content area apart
     * from the window itself.
     */
    public void setContentLayout(LayoutManager layout);

}
