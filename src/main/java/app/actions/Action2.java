/*
 * Defines three singleton actions that follow one pattern: a private constructor leaves INSTANCE
 * as the only object, equals accepts any instance of the same class, hashCode returns a fixed
 * constant and toString returns the class's simple name. Code that compares actions can use either
 * identity or equals and get the same answer.
 */
package app.actions;

public interface Action2 {
    /**
     * The private constructor below means INSTANCE is the only EmailInstructions object.
     */
    public static final class EmailInstructions implements Action2 {
        public static final EmailInstructions INSTANCE = new EmailInstructions();

        private EmailInstructions() {
        }

        @Override
        public boolean equals(Object other) {
            // Identity returns true at once; otherwise only another EmailInstructions counts as
            // equal, and null fails the instanceof test.
            if (this != other) {
                return (other instanceof EmailInstructions) && true;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed constant stays consistent with equals, because every instance of this class
            // is equal to every other.
            return -350417608;
        }

        @Override
        public String toString() {
            return "EmailInstructions";
        }
    }

    public static final class LogIn implements Action2 {
        public static final LogIn INSTANCE = new LogIn();

        private LogIn() {
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                // Same rule as EmailInstructions: any LogIn is equal, anything else, including
                // null, is not.
                return (other instanceof LogIn) && true;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1586759648;
        }

        @Override
        public String toString() {
            return "LogIn";
        }
    }

    public static final class OpenPaywall implements Action2 {
        public static final OpenPaywall INSTANCE = new OpenPaywall();

        private OpenPaywall() {
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                // Same rule again: any OpenPaywall is equal, while null and every other type are
                // not.
                return (other instanceof OpenPaywall) && true;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1140025377;
        }

        @Override
        public String toString() {
            return "OpenPaywall";
        }
    }
}
