/*
 * A colour swatch for one slot of a Theme. The button is selected when the shared
 * ObservableValue2's value equals its index, and it repaints whenever the theme notifies it.
 */
package app.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Observable;

public class ColorButton extends ObservableRadioButton implements ColorableVisitable, ColorHolder {
	
	public Theme colorModel;
	
	/**
	 * Writes the colour into the theme, caches it as both pressed and idle colour, drops any label
	 * and calls reset on the theme.
	 */
	public void setColor(Color c) {
		colorModel.setColorAt(index, c);
		this.pressedColor = colorModel.getColorAt(index);
		this.idleColor = colorModel.getColorAt(index);
		label = null;
		colorModel.reset();
	}
	
	public Color getColor() {
		return colorModel.getColorAt(index);
	}
	
	public void update(Observable arg0, Object arg1) {
		super.update(arg0, arg1);
		if (arg0 == colorModel) {
			this.repaint();
			
		}
		
	}
	
	public ColorButton(Theme model, int index, ObservableValue2 param, int w, int h) {
		// The colorbutton preference falls back to the imagebutton preference, then to 1; a scale
		// of 2 turns the default 11×12 button into 22×24.
		double scale = Preferences.getInt("cinderella.colorbutton.scale", Preferences.getInt("cinderella.imagebutton.scale", 1));
		
		this.size.width = (int) (w * scale);
		this.size.height = (int) (h * scale);
		
		this.colorModel = model;
		this.addActionListener(this);
		
		this.indexGroup = param;
		this.index = index;
		this.indexGroup.addObserver(this);
		this.colorModel.addObserver(this);
		
		setSelected(((ObservableValue2) this.indexGroup).value == this.index);
		setColor(model.getColorAt(index));
	}

	public ColorButton(Theme model, int index, ObservableValue2 param) {
		this(model, index, param, 11, 12);
	}
	
	/**
	 * A double click clears Selection3 first, so afterwards only this button is selected.
	 */
	public void mouseClicked(MouseEvent arg0) {
		if (arg0.getClickCount() == 2) {
			Selection3.clear();
		}
		Selection3.select(this);
		super.mouseClicked(arg0);
	}
	
	public void paint(Graphics g) {
		
		// Despite the names, dy holds the width and dx the height.
		int dy = size.width;
		int dx = size.height;
		
		g.setColor(colorModel.getColorAt(index));
		
		g.fillRect(0, 0, dy, dx);
		
		g.setColor(Color.gray);
		g.drawRect(0, 0, dy - 1, dx - 1);
		
		g.setColor(Color.lightGray);
		if (pressed || armed) {
			g.draw3DRect(0, 0, dy - 1, dx - 1, false);
			g.draw3DRect(1, 1, dy - 3, dx - 3, true);
		}
		
		if (focused) {
			g.setColor(Color.white);
			g.drawRect(2, 2, size.width - 4, size.height - 4);
		}
	}
	
}
