/*
 * AWT container that uses EasyLayout by default and offers form-style helpers for adding
 * components. Its pack lays out the panel's ancestors as well as the panel itself. It reports 1×1
 * instead of a 0×0 size.
 */
package app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

public class FormPanel extends Container implements Container2 {

	public void setTitle(String string) {
	}


	public void pack() {
		// pack must run on the event thread. It invalidates this panel, lays out each ancestor up
		// to the root, then validates and lays out itself.
		SwingUtil.checkEventThread();
		
        Container c=this;
        c.invalidate();
          
        while(c.getParent()!=null) {
            c=c.getParent();
            if(c instanceof Container)
            	((Container)c).doLayout();            
        }
        
        validate();
        doLayout();
	}

	private static final transient Dimension minimumSize= new Dimension(1, 1);
	public Dimension getMinimumSize() {
		return minimumSize;
	}
	
	  public Dimension getSize() {
	        Dimension s= super.getSize();
	        if (s.width==0 && s.height==0)
	            return minimumSize;
	        else
	            return s;
	    }
	  
	/**
	 * Creates a new FormPanel object.
	 */
	public FormPanel() {
		setLayout(new EasyLayout());
	}


	public void update(Graphics g) {
		paint(g);
	}

	public void addComponent(FormComponent component) {
		if (getLayout() instanceof EasyLayout) {
			// Under EasyLayout the first component gets the constraint "*c" and each later one
			// gets "c"; other layouts get no constraint.
			if (getComponentCount() == 0) {
				add("*c", (Component) component);
			} else {
				add("c", (Component) component);
			}
		} else {
			add((Component) component);
		}
	}

	public void addComponentAt(String where, FormComponent component) {
		add(where, (Component) component);
	}

	public void setLayoutManager(LayoutManager layout) {
		setLayout(layout);
	}

	public void addComponent(String where, Displayable component) {
		add(where, (Component) component);
	}

}
