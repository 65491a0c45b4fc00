/*
 * Command carrying an exercise text and a numeric type. The inherited message becomes
 * "exerciseevent" plus the type, while getMessage returns the separate text.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

public class ExerciseEvent extends ElementCommand
{
	private String message2;
	public int type;

	public ExerciseEvent(Dispatcher d, String message2, int type)
	{
		super(d);
		setMessage(message2);
		setType(type);
		message = "exerciseevent" + type;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getMessage()
	{
		return message2;
	}

	public void setMessage(String message2)
	{
		this.message2 = message2;
	}

	public String toString()
	{
		// Type 3 with text "ok" gives "type=exerciseevent3;type=3;message=ok".
		return "type=" + message + ";" + "type=" + type + ";" + "message=" + message2;
	}
}
