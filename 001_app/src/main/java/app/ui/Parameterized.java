package app.ui;

/**
 * An algorithm with a value the user sets besides its inputs: the angle of LineByFixedAngle,
 * the radius of a CircleByFixedRadius (ComplexFunctionBase).
 */
public interface Parameterized {
}
