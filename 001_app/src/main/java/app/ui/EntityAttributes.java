package app.ui;

/**
 * AttributeSupport, under the name the licence entity uses.
 */
public class EntityAttributes extends AttributeSupport {
}
