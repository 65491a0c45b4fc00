package app.ui;

/**
 * The sphere's rotation when the spherical view is reset: the identity.
 */
public class IdentityMapping extends MappingMatrix {
}
