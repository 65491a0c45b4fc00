package app.ui;

/**
 * AttributeSupport, under the name the tools use.
 */
public class AttributeAccess extends AttributeSupport {
}
