/*
 * A singleton message with no fields. Every EmptyMsg compares equal to every other and shares one
 * fixed hash and name, so it can serve as a plain marker value.
 */
package app.events5;

public final class EmptyMsg implements MessageFunction {
    private EmptyMsg() {}

    /**
     * Turns any state into an Update, leaving the commands to Msgs.create's default.
     */
    @Override public Update invoke(Object state) { return Msgs.create(state); }

    @Override public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EmptyMsg)) {
            return false;
        }
        return true;
    }

    /**
     * A constant hash matches the rule that all EmptyMsg instances are equal.
     */
    @Override public int hashCode() { return 2101822568; }

    @Override public String toString() { return "EmptyMsg"; }

    public static final EmptyMsg instance = new EmptyMsg();
}
