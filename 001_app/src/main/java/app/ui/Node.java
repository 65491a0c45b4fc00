/*
 * A hardware point with a position, a hit counter, an owning Shape and an index. Indexes come from
 * a static counter shared by all nodes: assignIndex numbers unindexed nodes in turn, and setIndex
 * raises the counter so later numbers stay above loaded ones. A node is drawn only after more than
 * two hits, colored by its owner's ActionType value.
 */
package app.ui;

import de.telnetec.hardware.Link;

import java.awt.Color;
import java.awt.Graphics;

public class Node extends Hardware {

	public int x=0, y=0, hitCount=0;
 
	public Shape owner=null;

	public int index;

	public int getIndex() {
		return index;
	}
	/** Takes an index a saved circuit gives; later indexes are assigned above it. */
	public void setIndex(int n) {
		index = n;
		counter = Math.max(counter, n);
	}

	public void resetIndex() {
		index = 0;
	}
	public static int counter = 0;

	public void assignIndex() {
		// Index 0 means unassigned, so a numbered node keeps its index; with counter at 4, the
		// next node gets 5.
		if (index == 0) {
			counter++;
			index=counter;
		}
	}
	
	public boolean isHit() {
		return hasEnoughHits();
	}

	public void setHitCount(int n) {
		hitCount=n;
	}
	
	public void incrementHits() {
		hitCount++;
	}

	public boolean hasEnoughHits() {
		// Hit counts 0, 1 and 2 count as not hit; the third incrementHits makes isHit true.
		return (hitCount > 2);
	}	
	
	public Shape getOwner() {
		return owner;
	}

	public void setOwner(Shape cand) {
		owner = cand;
	}
	
	public int getX() {
		return x;
	}
	
	// redundant?
	public int getXValue() {
		return x;
	}
	public void setX(int xval) {
		x = xval;
	}
	
	public int getY() {
		return y;
	}
	
	public int getYValue() {
		return y;
	}
	public void setY(int yval) {
		y = yval;
	}
	
	public void setPosition(int x, int y) {
		setX(x);
		setY(y);
	}

    public Object hitTest(int x, int y) {
        int final_x = this.x,
                final_y = this.y;
        // The comparisons are strict, so a point matches only within 4 pixels on each axis: a node
        // at (10,10) matches (14,14) but not (15,10).
        if (((x - 5) < final_x) && ((y - 5) < final_y)
                && (final_x < (x + 5)) && (final_y < (y + 5))) {
            return this;
        } else {
            return null;
        }
    }
    
	public void draw(Graphics g) {
		
		if (hasEnoughHits()) {
			Shape owner 	= getOwner();
			if (owner != null) {
				Object v = owner.getValue();
				if (v instanceof ActionType) {
					int val = ((ActionType) v).getValue();
					// The ActionType value is used directly as an index into Link.colors, so it
					// must lie within that array.
					g.setColor(Link.colors[val]);	
				} else {
					g.setColor(Color.black);
				}
			} else {
				g.setColor(Color.black);
			}

		// A 5-pixel circle around (x, y), drawn only inside the hit check.
		g.drawOval(getXValue()-2,getYValue()-2,5,5);
		g.fillOval(getXValue()-2,getYValue()-2,5,5);
		}
	}

	public String toString() {
		return "("+x+","+y+")";
	}
}
