/*
 * Constraint record that tracks whether its two inputs, a point and a line in its messages, remain
 * incident. createElements makes one boolean ValueElement output, starts it true and hides the
 * record. Each updateState call, once both inputs are defined, ANDs in the current coincidence
 * test, so a single failed check keeps the value false from then on. toString picks a message key
 * from that state and substitutes the element names. equals ignores the order of the two inputs.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

import java.util.StringTokenizer;

public class Connector extends ConstraintRecord {

    public void updateState() {
        boolean defined = !inputs[0].isUndefined() && !inputs[1].isUndefined();
        // Visibility latches: once both inputs have been defined, updateState never sets it back
        // to false.
        visible = visible || defined;
        if (defined) {
            ((ValueElement) outputs[0]).valueStore.value
                    = ((ValueElement) outputs[0]).valueStore.value
                    && inputs[0].isCoincident(inputs[1]);
        }
    }

    public PGElement[] createElements() {
        outputs = new PGElement[] { new ValueElement() };
        visible = false;
        outputs[0].algorithm = this;
        ((ValueElement) outputs[0]).valueStore.value = true;
        return outputs;
    }

    public void buildFrom(ConstructionInput input) {
        setOutput(input.toArray());
    }

    public String toString() {
        // A record that is still invisible has never had both inputs defined, so it reports
        // "unsureI" whatever the stored value is.
        return formatMessage(!visible ? "unsureI"
                : ((ValueElement) (ValueElement) outputs[0]).valueStore.value ? "incident"
                : "notincident");
    }

    public boolean equals(Object other) {
        // The cast throws ClassCastException for an object that is not a ConstraintRecord. Records
        // with swapped inputs compare equal.
        ConstraintRecord record = (ConstraintRecord) other;
        return record.inputs[0].equals(inputs[0])
                && record.inputs[1].equals(inputs[1])
                || record.inputs[0].equals(inputs[1])
                && record.inputs[1].equals(inputs[0]);
    }

    private String formatMessage(String template) {
        PGElement point;
        PGElement line;
        // Whichever input is a PointElement fills $POINT. If neither input is one, inputs[1] is
        // used as the point and inputs[0] as the line.
        if (inputs[0] instanceof PointElement) {
            point = inputs[0];
            line = inputs[1];
        } else {
            point = inputs[1];
            line = inputs[0];
        }
        template = Strings.lookup(template);
        // Delimiters come back as tokens, so spaces and punctuation are copied through unchanged.
        // A placeholder must therefore be a whole token: "$POINT." splits into "$POINT" and ".".
        StringTokenizer tok = new StringTokenizer(template, " .,!?", true);
        StringBuffer buf = new StringBuffer(template.length() + 20);
        while (tok.hasMoreTokens()) {
            String token = tok.nextToken();
            if (token.equals("$POINT")) {
                token = point.toString();
            } else if (token.equals("$LINE")) {
                token = line.toString();
            }
            buf.append(token);
        }
        return buf.toString();
    }
}
