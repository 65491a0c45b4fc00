package app.ui;

/**
 * What an element is defined by, as its scribble stroke reads it (PGElement.getDefinition): its
 * first two input points (null where it has fewer) and whether the element is active.
 */
public class Definition {
	public PointValue first, second;
	/**
	 * Until set, first and second are null and active is false.
	 */
	public boolean active;
}
