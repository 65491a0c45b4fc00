/**
 * An offset that always gives coordinates exactly on a segment of a polygon or a link of a chain.
 */
public class Attachment extends Offset {
	
	/** A moving pivot used as the basis of vectors or differentials. */
	Point pivot;
	
	/** A fixed point used as the basis of vectors or differentials. */
	Point source;
	
	/** The polygon/chain on which this exists */
	Marker owner;
	
	/** Index of the polygon edge to follow, or -1 to use the edge nearest to the anchor. */
	int edgeIndex = -1;
	
	/** Defines how close we need to be to an edge to snap to it. */
	final static int snapDistance = 5;
	
	public Attachment(Point point, Joint joint) {
		super(point, joint.tip.posX - joint.origin.posX, joint.tip.posY - joint.origin.posY);
		
		// A hinge swaps the roles, so the endpoint moves while the anchor stays fixed.
		if(joint instanceof HingeJoint) {
			pivot = joint.tip;
			source = joint.origin;
		}
		else {
			pivot = joint.origin;
			source = joint.tip;
		}
		owner = joint;

		double xDiff = point.posX - pivot.posX;
		double yDiff = point.posY - pivot.posY;
		
		// Carries the point's offset from the pivot over to the source. For example, point (10,5),
		// pivot (0,0) and source (3,4) give an endpoint at (13,9).
		tip = new Point(source.posX + xDiff, source.posY + yDiff);
		
		if(!point.valid || !joint.valid) {
			tip.valid = false;
			valid = false;
		}
		selectable = false;
	}
	
	public Attachment(Point point, Polygon polygon, int edge) {
		// The base offset reads links 0 and 1, so the polygon needs at least two links.
		super(point, polygon.vertices[0].posX - polygon.vertices[1].posX, polygon.vertices[0].posY - polygon.vertices[1].posY);
		
		int index;
		if(edge == -1) {
			index = polygon.nearestEdge(point.posX, point.posY, snapDistance);
		}
		else {
			edgeIndex = edge;
			index = edgeIndex;
		}
		source = polygon.vertices[index];
		// The modulo wraps the last edge back to the first link, which closes the polygon.
		pivot = polygon.vertices[(index + 1) % polygon.vertices.length];
		owner = polygon;

		double xDiff = point.posX - pivot.posX;
		double yDiff = point.posY - pivot.posY;
		
		tip = new Point(source.posX + xDiff, source.posY + yDiff);
		selectable = false;
		
		if(!point.valid || !polygon.valid) {
			tip.valid = false;
			valid = false;
		}
	}
		
	public Attachment(Point point, Chain chain, int link) {
		super(point, chain.joints[link].tip.posX - chain.joints[link].origin.posX, chain.joints[link].tip.posY - chain.joints[link].origin.posY);
		pivot = chain.origin;
		source = chain.joints[link].tip;
		owner = chain;

		// The endpoint is the point shifted by the chosen link's vector.
		tip = new Point(point.posX + chain.joints[link].tip.posX - chain.joints[link].origin.posX, point.posY + chain.joints[link].tip.posY - chain.joints[link].origin.posY);
		
		if(!point.valid || !chain.valid) {
			tip.valid = false;
			valid = false;
		}
		selectable = false;
	}
	
	/**
	 * Updates the endpoint.
	 */
	@Override
	public void update() {
		// A disabled anchor or owner disables the attachment until both are enabled again.
		if(origin.valid && owner.valid) {
			// Pivot and source within 0.01 on both axes are treated as one point, and the endpoint
			// is disabled.
			if(Math.abs(pivot.posX - source.posX) <= 0.01 && Math.abs(pivot.posY - source.posY) <= 0.01) {
				tip.valid = false;
				valid = false;
				return;
			}
			else if(owner instanceof Polygon) {
				// Without a fixed edge, the nearest edge is looked up again on every update
				int index;
				if(edgeIndex == -1) {
					index = ((Polygon) owner).nearestEdge(origin.posX, origin.posY, snapDistance);
				}
				else {
					index = edgeIndex;
				}
				source = ((Polygon) owner).vertices[index];
				pivot = ((Polygon) owner).vertices[(index + 1) % ((Polygon) owner).vertices.length];
			}
			
			double xDiff = origin.posX - pivot.posX;
			double yDiff = origin.posY - pivot.posY;
			
			tip.posX = source.posX + xDiff;
			tip.posY = source.posY + yDiff;
			
			tip.valid = true;
			valid = true;
			
			if(handle != null) {
				// Angle from a horizontal ray out of the anchor to the endpoint. Speed acts along
				// that direction and gain at right angles to it, so an angle of 0 gives velocityX
				// = speed and velocityY = -gain.
				double angle = origin.signedAngleTo(origin.posX + 1000, origin.posY, tip.posX, tip.posY);
				
				handle.offsetX = handle.localX * Math.cos(angle) + handle.localY * Math.sin(angle);
				handle.offsetY = handle.localX * Math.sin(angle) - handle.localY * Math.cos(angle);
			}
		}
		else {
			tip.valid = false;
			valid = false;
		}
	}
}
