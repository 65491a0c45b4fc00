/*
 * Plain holder that pairs a name with a class, both null until assigned.
 */
package app.ui;

public class TypeBinding {
	public String name = null;
	public Class type = null;
}
