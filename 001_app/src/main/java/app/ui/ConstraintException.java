package app.ui;

/**
 * Checked exception for an attribute that an entity does not support or cannot set; value is
 * null when the attribute was only read.
 */
public class ConstraintException extends Exception {

	public ConstraintException(Entity owner, Attribute attribute, ValueSource value) {
		// A null value selects "not supported by", any other value "cannot be set on".
		super(attribute + (value == null ? " not supported by " : " cannot be set on ") + owner);
	}
}
