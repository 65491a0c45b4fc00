/*
 * Holds two ExerciseStep references set once in the constructor and returns each through its own
 * getter, with no checks on either.
 */
package app.ui;

/**
 * Pair of two exercise steps.
 */
public class EndpointPair {
    private ExerciseStep first;
    private ExerciseStep second;

    public EndpointPair(ExerciseStep first, ExerciseStep second) {
        this.first = first;
        this.second = second;
    }

    public ExerciseStep getFirst() {
        return first;
    }

    public ExerciseStep getSecond() {
        return second;
    }
}
