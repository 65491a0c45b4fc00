/*
 * Wraps one fixed boolean as a ValueSource: asBoolean returns it, and the numeric reads return 1
 * for true and 0 for false, logging at debug level on each call.
 */
package app.ui;

public class BooleanValue extends ValueSource
{
	private boolean value;

	private static final CindyLogger logger = CindyLogger.forKey("de.telnetec.inspector.BooleanAttributeValue");

	public BooleanValue(boolean value)
	{
		this.value = value;
	}

	public boolean asBoolean() throws IllegalValueException
	{
		return this.value;
	}

	public int asInt() throws IllegalValueException
	{
		logger.debug("getting int value from BooleanValue");
		return value ? 1 : 0;
	}

	public double asDouble() throws IllegalValueException
	{
		logger.debug("getting int value from BooleanValue");
		return value ? 1 : 0.0;
	}

}
