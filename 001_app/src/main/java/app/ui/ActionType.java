package app.ui;

public class ActionType implements Signal {
    public static ActionType SELECT = new ActionType(2);
    public static ActionType MOVE = new ActionType(3);
    public static ActionType ZOOM = new ActionType(1);
    public static ActionType ROTATE = new ActionType(4);
    public int value = 1;


    public int getValue() {
        return value;
    }


    public boolean isSelect() {
        return value == 2;
    }

    public boolean isMove() {
        return value == 3;
    }

    /** As a circuit level: MOVE is high, SELECT low (active), anything else undriven. */
    public boolean isHigh() {
        return isMove();
    }

    public boolean isActive() {
        return isSelect();
    }

    public boolean isZero() {
        return isSelect();
    }

    /** isHigh and the value under the names Counter, the flip-flops and Xor give them */
    public boolean isEmpty() {
        return isHigh();
    }

    public int value() {
        return getValue();
    }

    public ActionType(int v) {
        value = v;
    }

    public ActionType() {
        value = 1;
    }

    /**
     * Equality and hash use only value, so new ActionType(2) equals SELECT. The no-argument
     * constructor equals ZOOM.
     */
    public boolean equals(Object o) {
        return ((ActionType)o).value == value;
    }

    public int hashCode() {
        return value;
    }

}
