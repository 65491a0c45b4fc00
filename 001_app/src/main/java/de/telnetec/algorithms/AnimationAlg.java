/*
 * Creates one AnimationElement that records which two inputs an animation relates, with a type
 * code for their kinds, and draws a play or pause icon with a label for it. setElements loads both
 * icons from ImageCache, createElements classifies the input pair, and drawTo picks the icon from
 * isPlaying.
 */
package de.telnetec.algorithms;

import app.ui.Animatable;
import app.ui.AnimationElement;
import app.ui.Algorithm2;
import app.ui.Canvas;
import app.ui.DependentPoint;
import app.ui.Fonts;
import app.ui.GraphicsDrawable;
import app.ui.ImageCache;
import app.ui.ConicElement;
import app.ui.LineElement;
import app.ui.PathElement;
import app.ui.PointValue;

import de.telnetec.geometry.PGElement;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public class AnimationAlg extends Algorithm2 implements GraphicsDrawable {

	private Image playIcon;
	private Image pauseIcon;
	public boolean isPlaying = false;

	public void prepareRender() {

	}

	public void setElements(PGElement[] e) {
		super.setElements(e);
		playIcon = ImageCache.getImage("play.png");
		pauseIcon = ImageCache.getImage("pause.png");

		System.out.println("buffer1 = " + playIcon);
	}

	/**
	 * Reads inputs[0] and inputs[1], so two inputs must be set before this runs. The tests run in
	 * order and the first match wins: a point on a path gets 8 when the point's algorithm has a
	 * source and 4 otherwise; a line with a point gets 7 only when the line's target is
	 * Animatable; a point on a conic gets 5 only for PointOnCircleBasis. With no match, type keeps
	 * its default.
	 */
	public PGElement[] createElements() {

		AnimationElement empty = new AnimationElement();

		PGElement[] r = new PGElement[] { empty };
		outputs = r;
		r[0].algorithm = this;
		PGElement pe0 = inputs[0];
		PGElement pe1 = inputs[1];

		if (pe0 instanceof PointValue && pe1 instanceof PathElement && pe0.algorithm.getSource() != null) {
			empty.type = 8;
		} else if (pe0 instanceof PointValue && pe1 instanceof PathElement) {
			empty.type = 4;
		} else if (pe0 instanceof LineElement && pe1 instanceof PointValue
				&& pe0.algorithm.getTarget() instanceof Animatable) {
			empty.type = 7;
		} else if (pe0 instanceof PointValue && pe1 instanceof LineElement) {
			empty.type = 1;
		} else if (pe0 instanceof LineElement && pe1 instanceof PointValue) {
			empty.type = 2;
		} else if (pe0 instanceof PointValue && pe1 instanceof DependentPoint) {
			empty.type = 3;
		} else if (pe0 instanceof PointValue && pe1 instanceof ConicElement && pe0.algorithm instanceof PointOnCircleBasis) {
			empty.type = 5;
		} else if (pe0 instanceof PointValue && pe1 instanceof ConicElement) {
			empty.type = 0;
		}

		empty.second = pe1;
		empty.first = pe0;
		empty.visibility.setVisible(true);
		return r;
	}

	/**
	 * The label is drawn 4 pixels right of and 28 pixels below x, y in the tiny font, and the
	 * caller's font is restored afterwards.
	 */
	public void drawLabel(int x, int y, String name, Canvas canvas, Graphics g) {
		Font f = g.getFont();
		g.setFont(Fonts.tinyFont);
		g.setColor(canvas.colorScheme.getForeground());
		g.drawString(name, x + 4, y + 28);
		g.setFont(f);
	}

	public void drawTo(Graphics g, int x, int y, Canvas canvas) {

		g.setColor(canvas.colorScheme.withAlpha(0.8));
		Image icon = isPlaying ? playIcon : pauseIcon;
		g.drawImage(icon, x, y, canvas);

		String name1 = inputs[0].label;
		String name2 = inputs[1].label;
		// The label reads as the first input's label, " on ", then the second's, for example "P on
		// c".
		String name = name1 + " on " + name2;

		drawLabel(x, y, name, canvas, g);
	}
}
