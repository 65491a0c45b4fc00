/*
 * Callback contract: an implementation applies its operation to the given Target.
 */
package app.ui;

public interface Action {
	public void perform(Target target);
}
