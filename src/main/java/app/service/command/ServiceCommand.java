/*
 * Five command classes nested in a BannerContent interface. AutoStartOnBoot and StartConnection
 * carry a reason enum and are equal exactly when their reasons are the same constant. The other
 * three are stateless singletons that are equal to any object of their own class. Each class
 * writes equals, hashCode and toString by hand, so commands compare by value rather than by
 * identity.
 */
package app.service.command;

import app.enums.EnumList;
import app.enums.EnumListFactory;
import app.router.BannerContent;

public interface ServiceCommand extends BannerContent {
    /**
     * Command for an automatic start. Its reason is final, so equality and hash never change after
     * construction.
     */
    public static final class AutoStartOnBoot implements ServiceCommand {
        private final AutoStartReason reason;

        public enum AutoStartReason {
            PACKAGE_REPLACED,
            REBOOT;

            private static final EnumList LOOKUP = EnumListFactory.create(values());
        }

        /**
         * Requires a non-null reason, because hashCode calls reason.hashCode().
         */
        public AutoStartOnBoot(AutoStartReason reason) {
            this.reason = reason;
        }

        public final AutoStartReason getReason() {
            return reason;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof AutoStartOnBoot)) {
                return false;
            }
            AutoStartOnBoot command = (AutoStartOnBoot) other;
            // Enum constants compare correctly by identity, e.g. REBOOT equals REBOOT but not
            // PACKAGE_REPLACED.
            return reason == command.reason;
        }

        @Override
        public int hashCode() {
            // Agrees with equals, since equal commands hold the same enum constant.
            return reason.hashCode();
        }

        @Override
        public String toString() {
            // Produces text such as AutoStartOnBootService(reason=REBOOT).
            return "AutoStartOnBootService(reason=" + reason + ")";
        }
    }

    /**
     * Connection-start command whose equality, hash and text follow the same reason-based pattern
     * as AutoStartOnBoot.
     */
    public static final class StartConnection implements ServiceCommand {
        private final ConnectionStartReason reason;

        public enum ConnectionStartReason {
            ALWAYS_ON,
            IKE_RECONNECTION_REQUEST,
            INTERRUPTION,
            USER_MANUAL;

            private static final EnumList LOOKUP = EnumListFactory.create(values());
        }

        /**
         * Requires a non-null reason, because hashCode dereferences it.
         */
        public StartConnection(ConnectionStartReason reason) {
            this.reason = reason;
        }

        public final ConnectionStartReason getReason() {
            return reason;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof StartConnection)) {
                return false;
            }
            StartConnection command = (StartConnection) other;
            // For example, USER_MANUAL and ALWAYS_ON commands are not equal.
            return reason == command.reason;
        }

        @Override
        public int hashCode() {
            return reason.hashCode();
        }

        @Override
        public String toString() {
            // Produces text such as StartConnection(reason=USER_MANUAL).
            return "StartConnection(reason=" + reason + ")";
        }
    }

    /**
     * Stateless command with one shared INSTANCE; the private constructor limits creation to this
     * class.
     */
    public static final class StartService implements ServiceCommand {
        public static final StartService INSTANCE = new StartService();

        private StartService() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Any StartService matches, so equality does not depend on sharing INSTANCE.
            return other instanceof StartService;
        }

        @Override
        public int hashCode() {
            // Constant hash, which agrees with equals because all StartService objects are equal.
            return -2074497720;
        }

        @Override
        public String toString() {
            return "StartService";
        }
    }

    /**
     * Stateless singleton command that follows the StartService pattern with its own fixed hash.
     */
    public static final class StopForegroundService implements ServiceCommand {
        public static final StopForegroundService INSTANCE = new StopForegroundService();

        private StopForegroundService() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof StopForegroundService;
        }

        @Override
        public int hashCode() {
            return 1326996059;
        }

        @Override
        public String toString() {
            return "StopForegroundService";
        }
    }

    /**
     * Stateless singleton command that follows the StartService pattern with its own fixed hash.
     */
    public static final class StopConnection implements ServiceCommand {
        public static final StopConnection INSTANCE = new StopConnection();

        private StopConnection() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof StopConnection;
        }

        @Override
        public int hashCode() {
            return 1107373205;
        }

        @Override
        public String toString() {
            return "StopConnection";
        }
    }
}
