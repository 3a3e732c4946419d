/*
 * Defines connection messages; ConnectRequested is a stateless singleton whose equality depends
 * only on its type, so any two ConnectRequested values compare equal.
 */
package app.connect2;

public interface ConnectMsg {
	final class ConnectRequested implements ConnectMsg {
		public static final ConnectRequested INSTANCE = new ConnectRequested();

		private ConnectRequested() {
		}

		@Override
		public boolean equals(Object p1) {
			return this == p1 || p1 instanceof ConnectRequested;
		}

		public int hashCode() {
			return 646020276;
		}

		public String toString() {
			return "ConnectRequested";
		}
	}
}
