/*
 * Network status values as NetworkStatus implementations: three singleton states sit directly
 * under it and five more sit under the ConnectionState subinterface. Each state has a private
 * constructor and a public INSTANCE, an equals that accepts any instance of its class, a constant
 * hashCode and a toString equal to its name. Checks by ==, equals, instanceof or in hash-based
 * collections therefore agree.
 */
package app.network.status;

public interface NetworkStatus {

    /**
     * Singleton state; only INSTANCE exists, so compare by identity or instanceof.
     */
    public static final class Traffic implements NetworkStatus {
        public static final Traffic INSTANCE = new Traffic();

        private Traffic() {
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // True only for a Traffic, and the only Traffic is INSTANCE.
            return !(other instanceof Traffic) ? false : true;
        }

        public int hashCode() {
            // Fixed hash, valid because all Traffic values are equal.
            return -1591720411;
        }

        public String toString() {
            return "Traffic";
        }
    }

    /**
     * Singleton state outside ConnectionState, so instanceof ConnectionState is false for it.
     */
    public static final class NetworkUnavailable implements NetworkStatus {
        public static final NetworkUnavailable INSTANCE = new NetworkUnavailable();

        private NetworkUnavailable() {
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return !(other instanceof NetworkUnavailable) ? false : true;
        }

        public int hashCode() {
            return -388837350;
        }

        public String toString() {
            return "NetworkUnavailable";
        }
    }

    /**
     * Singleton top-level state; toString returns the class name as written.
     */
    public static final class ZendeRa implements NetworkStatus {
        public static final ZendeRa INSTANCE = new ZendeRa();

        private ZendeRa() {
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return !(other instanceof ZendeRa) ? false : true;
        }

        public int hashCode() {
            return 938322454;
        }

        public String toString() {
            return "ZendeRa";
        }
    }

    /**
     * Groups five states: an instanceof ConnectionState check matches Disabled, Disconnecting,
     * Connecting, Connected and Loading, but none of the three top-level states.
     */
    public interface ConnectionState extends NetworkStatus {

        /**
         * Follows the same singleton pattern as the top-level states: private constructor, fixed
         * hash and name-based toString.
         */
        public static final class Disabled implements ConnectionState {
            public static final Disabled INSTANCE = new Disabled();

            private Disabled() {
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return !(other instanceof Disabled) ? false : true;
            }

            public int hashCode() {
                return 1006652309;
            }

            public String toString() {
                return "Disabled";
            }
        }

        /**
         * Singleton ConnectionState; equals accepts only Disconnecting instances, so it never
         * equals another state.
         */
        public static final class Disconnecting implements ConnectionState {
            public static final Disconnecting INSTANCE = new Disconnecting();

            private Disconnecting() {
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return !(other instanceof Disconnecting) ? false : true;
            }

            public int hashCode() {
                return 1627250765;
            }

            public String toString() {
                return "Disconnecting";
            }
        }

        /**
         * Singleton ConnectionState; its hash constant differs from every other state's constant
         * here.
         */
        public static final class Connecting implements ConnectionState {
            public static final Connecting INSTANCE = new Connecting();

            private Connecting() {
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return !(other instanceof Connecting) ? false : true;
            }

            public int hashCode() {
                return 1868475793;
            }

            public String toString() {
                return "Connecting";
            }
        }

        /**
         * Singleton ConnectionState; toString gives the plain name "Connected".
         */
        public static final class Connected implements ConnectionState {
            public static final Connected INSTANCE = new Connected();

            private Connected() {
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return !(other instanceof Connected) ? false : true;
            }

            public int hashCode() {
                return 753009936;
            }

            public String toString() {
                return "Connected";
            }
        }

        /**
         * Singleton ConnectionState and the last of the five; it uses the same equals, hash and
         * toString pattern.
         */
        public static final class Loading implements ConnectionState {
            public static final Loading INSTANCE = new Loading();

            private Loading() {
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                return !(other instanceof Loading) ? false : true;
            }

            public int hashCode() {
                return 2022951171;
            }

            public String toString() {
                return "Loading";
            }
        }
    }
}
