package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.ports.HyperbolicPort;

import java.awt.Graphics2D;

public class HyperbolicSegmentDrawer extends PortPainter {
    private HyperbolicPort port;
    public HyperbolicSegmentDrawer(HyperbolicPort line) {
        super(line);
        this.port = line;
    }
    /**
     * Samples the hyperbolic line through q and r between the two points and draws it as a
     * polyline of at most MAXSUBDIV segments.
     */
    public void drawLine(Vec q, Vec r, Graphics2D g, boolean l) {
    	Vec a,b;
    	final int MAXSUBDIV = 100;
		int i,n;
		double alpha,beta, t;
		double l1,a1,l1a1,l1a2,l1a3,c1,c2;
		double dx,dy;
		int [] ptx = new int[MAXSUBDIV+1];
		int [] pty = new int[MAXSUBDIV+1];
    

		// the line through q and r
		a = new Vec();
		a.cross(q, r);
		b = new Vec(q);
		PointReceiver c = new PointReceiver();
		Vec tmp = new Vec(r);
		l1a1 = a.xr;l1a2 = a.yr;l1a3 = a.zr;
		l1 = l1a1*l1a1+l1a2*l1a2;
		a1 = Math.sqrt(l1-l1a3*l1a3);
		b.scale(l1);
		c1 = b.xr;c2 = b.yr;
		tmp.scale(l1);
		// parameters of q and r on the line; t = -1 and t = 1 are its ends on the unit circle
		if (l1a1*l1a1>l1a2*l1a2) {
			alpha = (c2+l1a2*l1a3)/(-l1a1*a1);
			beta = (tmp.yr+l1a2*l1a3)/(-l1a1*a1);
		} else {
			alpha = (c1+l1a1*l1a3)/(l1a2*a1);
			beta = (tmp.xr+l1a1*l1a3)/(l1a2*a1);
		}
		// Order the parameters so the clamps below hit the right ends and the step stays positive.
		if (beta < alpha) {
			double temp;
			temp = alpha; alpha = beta; beta = temp;
		}
		// Clamp to the unit-circle ends so points past the disk boundary are never drawn.
		if (alpha < -1.0) alpha = -1.0;
		if (beta > 1.0) beta = 1.0;
		

		b.set(-l1a1*l1a3 + alpha*l1a2*a1,
				-l1a2*l1a3 - alpha*l1a1*a1,
				l1);
		port.disk.project(b,c);
		dx = c.getX();dy=c.getY();

		b.set(-l1a1*l1a3 + beta*l1a2*a1,
				-l1a2*l1a3 - beta*l1a1*a1,
				l1);
		port.disk.project(b,c);
		dx -= c.getX();dy-=c.getY();


		// about one polyline segment per 4 pixels of screen distance, at least 4 and at most MAXSUBDIV
		n = Math.min((int) Math.max(Math.sqrt(dx*dx+dy*dy)/4.0, 4.0), MAXSUBDIV);

		t = alpha;
		// alpha now holds the step; e.g. alpha = -1, beta = 1, n = 4 gives a step of 0.5.
		alpha = (beta-alpha)/n;
		for (i = 0;i<=n;i++) {

			b.set(-l1a1*l1a3 + t*l1a2*a1,
					-l1a2*l1a3 - t*l1a1*a1,
					l1);
			port.disk.project(b,c);
			ptx[i] = (int) c.getX();
			pty[i] = (int) c.getY();


			t+=alpha;
		}
		// The loop wrote n+1 points (0..n), which fits the MAXSUBDIV+1 arrays because n never
		// exceeds MAXSUBDIV.
		n++;

		
	g.setColor(style.fillWithOpacity(view.colorScheme.baseColor));
	g.drawPolyline(ptx, pty, n);

		
	}

}
