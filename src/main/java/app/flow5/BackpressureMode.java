/*
 * Marker interface with two singleton modes, Await and Ignore; each is a stateless object with
 * type-based equality, a fixed hash code and a short name from toString.
 */
package app.flow5;

public interface BackpressureMode {

    public final class AwaitMode implements BackpressureMode {
        public static final AwaitMode INSTANCE = new AwaitMode();

        private AwaitMode() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Equality is by type alone, so every AwaitMode compares equal to INSTANCE and never
            // to an IgnoreMode.
            return !(obj instanceof AwaitMode) ? false : true;
        }

        @Override
        public int hashCode() {
            // A constant hash keeps hashCode consistent with the type-based equals.
            return 824907413;
        }

        @Override
        public String toString() {
            return "Await";
        }
    }

    public final class IgnoreMode implements BackpressureMode {
        public static final IgnoreMode INSTANCE = new IgnoreMode();

        private IgnoreMode() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Same type-based equality as AwaitMode, scoped to IgnoreMode.
            return !(obj instanceof IgnoreMode) ? false : true;
        }

        @Override
        public int hashCode() {
            return 16975987;
        }

        @Override
        public String toString() {
            return "Ignore";
        }
    }
}
