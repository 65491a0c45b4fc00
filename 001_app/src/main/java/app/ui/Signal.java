package app.ui;

/**
 * The level on a circuit pin or wire, as the parts see it (ActionType: MOVE high, SELECT low).
 */
public interface Signal {
	public boolean isHigh();

	public boolean isActive();
}
