/*
 * A Swing panel whose add methods hold the default Toolkit's lock while inserting children, and
 * whose pack forwards to an enclosing FrameWindow or Window, doing nothing for any other parent.
 */
package app.ui;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JPanel;

public class ContentPanel extends JPanel implements Container2{
	public Component add (Component c) {
		// Other code synchronizing on the same Toolkit object cannot run while a child is being
		// inserted.
		synchronized(Toolkit.getDefaultToolkit()){
			Component rv =super.add (c);
			return rv;
		}
	}
	public void setTitle(String t)
	{
	        
	}
	@Override
    public void pack() {
		if (getParent() instanceof FrameWindow) {
			((FrameWindow) getParent()).pack();
		} else if (getParent() instanceof Window) {
			((Window) getParent()).pack();
		}
	}
	public Component add (String s,Component c) {
		synchronized(Toolkit.getDefaultToolkit()){
			Component rv =super.add (s,c);
			return rv;
		}
	}
	public void addComponentNamed(String name,
			app.ui.Displayable c) {
		add(name, (Component) c);
		
	}
	public void setLayoutManager(
			LayoutManager layout) {
		this.setLayout(layout);
		
	}
   
	public void addComponent(String name, Displayable c) {
		addComponentNamed(name, c);
	}
}
