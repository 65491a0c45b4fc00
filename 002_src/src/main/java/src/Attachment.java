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
		super(point, joint.endpoint.posX - joint.anchor.posX, joint.endpoint.posY - joint.anchor.posY);
		
		// A hinge swaps the roles, so the endpoint moves while the anchor stays fixed.
		if(joint instanceof HingeJoint) {
			pivot = joint.endpoint;
			source = joint.anchor;
		}
		else {
			pivot = joint.anchor;
			source = joint.endpoint;
		}
		owner = joint;

		double xDiff = point.posX - pivot.posX;
		double yDiff = point.posY - pivot.posY;
		
		// Carries the point's offset from the pivot over to the source. For example, point (10,5),
		// pivot (0,0) and source (3,4) give an endpoint at (13,9).
		endpoint = new Point(source.posX + xDiff, source.posY + yDiff);
		
		if(!point.enabled || !joint.enabled) {
			endpoint.enabled = false;
			enabled = false;
		}
		locked = false;
	}
	
	public Attachment(Point point, Polygon polygon, int edge) {
		// The base offset reads links 0 and 1, so the polygon needs at least two links.
		super(point, polygon.links[0].posX - polygon.links[1].posX, polygon.links[0].posY - polygon.links[1].posY);
		
		int index;
		if(edge == -1) {
			index = polygon.nearestEdge(point.posX, point.posY, snapDistance);
		}
		else {
			edgeIndex = edge;
			index = edgeIndex;
		}
		source = polygon.links[index];
		// The modulo wraps the last edge back to the first link, which closes the polygon.
		pivot = polygon.links[(index + 1) % polygon.links.length];
		owner = polygon;

		double xDiff = point.posX - pivot.posX;
		double yDiff = point.posY - pivot.posY;
		
		endpoint = new Point(source.posX + xDiff, source.posY + yDiff);
		locked = false;
		
		if(!point.enabled || !polygon.enabled) {
			endpoint.enabled = false;
			enabled = false;
		}
	}
		
	public Attachment(Point point, Chain chain, int link) {
		super(point, chain.links[link].endpoint.posX - chain.links[link].anchor.posX, chain.links[link].endpoint.posY - chain.links[link].anchor.posY);
		pivot = chain.origin;
		source = chain.links[link].endpoint;
		owner = chain;

		// The endpoint is the point shifted by the chosen link's vector.
		endpoint = new Point(point.posX + chain.links[link].endpoint.posX - chain.links[link].anchor.posX, point.posY + chain.links[link].endpoint.posY - chain.links[link].anchor.posY);
		
		if(!point.enabled || !chain.enabled) {
			endpoint.enabled = false;
			enabled = false;
		}
		locked = false;
	}
	
	/**
	 * Updates the endpoint.
	 */
	@Override
	public void update() {
		// A disabled anchor or owner disables the attachment until both are enabled again.
		if(anchor.enabled && owner.enabled) {
			// Pivot and source within 0.01 on both axes are treated as one point, and the endpoint
			// is disabled.
			if(Math.abs(pivot.posX - source.posX) <= 0.01 && Math.abs(pivot.posY - source.posY) <= 0.01) {
				endpoint.enabled = false;
				enabled = false;
			}
			else if(owner instanceof Polygon) {
				// Without a fixed edge, the nearest edge is looked up again on every update
				int index;
				if(edgeIndex == -1) {
					index = ((Polygon) owner).nearestEdge(anchor.posX, anchor.posY, snapDistance);
				}
				else {
					index = edgeIndex;
				}
				source = ((Polygon) owner).links[index];
				pivot = ((Polygon) owner).links[(index + 1) % ((Polygon) owner).links.length];
			}
			
			double xDiff = anchor.posX - pivot.posX;
			double yDiff = anchor.posY - pivot.posY;
			
			endpoint.posX = source.posX + xDiff;
			endpoint.posY = source.posY + yDiff;
			
			endpoint.enabled = true;
			enabled = true;
			
			if(motion != null) {
				// Angle from a horizontal ray out of the anchor to the endpoint. Speed acts along
				// that direction and gain at right angles to it, so an angle of 0 gives velocityX
				// = speed and velocityY = -gain.
				double angle = anchor.signedAngleTo(anchor.posX + 1000, anchor.posY, endpoint.posX, endpoint.posY);
				
				motion.velocityX = motion.speed * Math.cos(angle) + motion.gain * Math.sin(angle);
				motion.velocityY = motion.speed * Math.sin(angle) - motion.gain * Math.cos(angle);
			}
		}
		else {
			endpoint.enabled = false;
			enabled = false;
		}
	}
}
