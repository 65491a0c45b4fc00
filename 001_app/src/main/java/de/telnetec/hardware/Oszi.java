/*
 * Samples three digital channels into a 100-slot ring buffer and paints them as traces. Each
 * evaluate ORs the current levels into the slot at head, so a slot records whether a channel was
 * seen low, high, or both, and every samplesPerStep calls head advances. setup must run first to
 * fill the slots as low-only, and paintTrace reads the same arrays and head.
 */
package de.telnetec.hardware;

import app.ui.Element;
import app.ui.Marker;
import app.ui.Part;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public class Oszi extends Element {
	public int head = 0;
	public boolean[] ch1Low = new boolean[102]; 
	public boolean[] ch2Low = new boolean[102]; 
	public boolean[] ch3Low = new boolean[102];
	public boolean[] ch1High = new boolean[102]; 
	public boolean[] ch2High = new boolean[102];
	public boolean[] ch3High = new boolean[102];

	public long lastFrameTime = 0;
	public long frameTime = 0;

	public int refreshMillis = 10;
	public int sampleCount = 0;
	public int samplesPerStep = 3;


	public Oszi() {

	}


	public boolean evaluate() {
		boolean i1 = ((Marker)inputs.elementAt(0)).signal().isHigh();
		boolean i2 = ((Marker)inputs.elementAt(1)).signal().isHigh();
		boolean i3 = ((Marker)inputs.elementAt(2)).signal().isHigh();
		// collect every level seen during the current step
		ch1Low[head] |= !i1;
		ch2Low[head] |= !i2;
		ch3Low[head] |= !i3;
		ch1High[head] |= i1;
		ch2High[head] |= i2;
		ch3High[head] |= i3;
		
		sampleCount++;
		// With samplesPerStep 3, the first two calls return false, and the third advances head and
		// returns true.
		if (sampleCount<samplesPerStep)
			return false;
		
		
		// advance the ring buffer and start the next step with the current levels
		head++;
		if (head==100) head = 0;
		// The current sample also seeds the new slot, so one reading shows in both steps.
		ch1Low[head] = !i1;
		ch2Low[head] = !i2;
		ch3Low[head] = !i3;

        ch1High[head] = i1;
		ch2High[head] = i2;
		ch3High[head] = i3;
		sampleCount = 0;
		return true;
	}



	public Image createIcon(Color c) {
		Graphics g = Element.createGraphics(c,120,60);
		Element.fillBackground(g,120,60);

		g.drawLine(0,15,7,15);
		g.drawLine(0,30,7,30);
		g.drawLine(0,45,7,45);


		return Part.image;
	}

	public void setup(Color c, int x, int y) {
		for(int i=0;i<100;i++) {
			ch1Low[i] = ch2Low[i] = ch3Low[i] = true;
			ch1High[i] = ch2High[i] =ch3High[i] = false;
		}

		setIcon(createIcon(c));

		setOpaque(true);
		innerSetSize(120,60);
		setLocation(x,y);

		setTitle( "Oszi" );

		addInput("In1",0,15);
		addInput("In2",0,30);
		addInput("In3",0,45);

		setLayer(0);
	}

	public Font labelFont = new Font("sansserif",Font.BOLD,16);

	public Color traceColor1 = new Color(100,0,0);
	public Color traceColor2 = new Color(0,100,0);
	public Color traceColor3 = new Color(0,0,100);

	/**
	 * Returns 0 for true and 10 for false; paintTrace subtracts it, so low is drawn 10 pixels
	 * below high.
	 */
	public int levelOffset(boolean b) {
		return b?0:10;
	}

	public void paintTrace(Graphics g,Component canvas) {
		lastFrameTime = System.currentTimeMillis()/refreshMillis;
		frameTime = lastFrameTime;


		drawFrame(g);
		g.drawImage(getIcon(),width(),height(),canvas);

		for(int i=0;i<100;i++) {
			// t counts steps from head. With head 5, slot 6 gives 1 and x+108, slot 4 gives 99 and
			// x+10, and slot 5, which is still filling, gives 0 and is skipped.
			int t = (i-head+200) % 100;
			if (t==0)
				continue;
			int x1= x+100+9-t;
			int y1= y+5;
			// A low-only slot draws a point at y1+15, a high-only slot a point at y1+5, and a slot
			// with both draws a vertical edge between them.
			g.setColor(traceColor1);  g.drawLine(x1,y1+15-levelOffset(ch1Low[i]), x1,y1+15-levelOffset(!ch1High[i]));
			g.setColor(traceColor2);  g.drawLine(x1,y1+30-levelOffset(ch2Low[i]), x1,y1+30-levelOffset(!ch2High[i]));
			g.setColor(traceColor3);  g.drawLine(x1,y1+45-levelOffset(ch3Low[i]), x1,y1+45-levelOffset(!ch3High[i]));
			g.setColor(Color.black);
		}
	}


}
