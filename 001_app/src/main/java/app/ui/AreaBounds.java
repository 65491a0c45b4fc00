package app.ui;

/**
 * The bounding box of a stroke in pixels; getSize is its area.
 */
public class AreaBounds {
    /**
     * Started inverted, so the first point added sets all four bounds.
     */
    private int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
    private int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;

    /** Takes the next point of the stroke. */
    public void add(StrokePtCache p) {
        minX = Math.min(minX, p.getX());
        maxX = Math.max(maxX, p.getX());
        minY = Math.min(minY, p.getY());
        maxY = Math.max(maxY, p.getY());
    }

    public int getX() {
        return minX;
    }

    public int getY() {
        return minY;
    }

    public int getWidth() {
        return maxX - minX;
    }

    public int getHeight() {
        return maxY - minY;
    }

    /** The area of the box (PointTool's "maxarea"). */
    public int getSize() {
        // A single point gives 0; a box 10 wide and 4 high gives 40.
        return getWidth() * getHeight();
    }
}
