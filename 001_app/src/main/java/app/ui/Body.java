package app.ui;

/**
 * A simulated body that forces act on: its position, mass and charge, and the force sums.
 */
public interface Body {
    public abstract double getX();

    public abstract double getY();

    public abstract double getMass();

    public abstract int getCharge();

    /**
     * Adds to the force sum; it does not replace it.
     */
    public abstract void addForceX(double f);

    public abstract void addForceY(double f);
}
