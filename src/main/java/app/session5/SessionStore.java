/*
 * Keeps a single cached per-user store of a push token and a session id, reached through forUser.
 * Requesting another id discards the cached store and its values.
 */
package app.session5;

import java.util.UUID;

public class SessionStore {

    private static SessionStore instance;
    private final UUID userId;
    private String pushToken;
    private String sessionId;

    private SessionStore(UUID uuid) {
        this.userId = uuid;
    }

    /**
     * Returns the current token even when clear is true; both forUser calls return the same
     * instance because the id does not change between them.
     */
    public static String consumePushToken(UUID uuid, boolean clear) {
        String value = forUser(uuid).pushToken;
        if (clear) {
            forUser(uuid).pushToken = null;
        }
        return value;
    }

    // Keeps a single instance, replaced whenever a different id is requested
    public static SessionStore forUser(UUID uuid) {
        SessionStore sessionStore = instance;
        if (sessionStore == null || !sessionStore.userId.equals(uuid)) {
            instance = new SessionStore(uuid);
        }
        return instance;
    }

    /**
     * Works like consumePushToken: the stored session id is returned, then nulled if clear is
     * true.
     */
    public static String consumeSessionId(UUID uuid, boolean clear) {
        String value = forUser(uuid).sessionId;
        if (clear) {
            forUser(uuid).sessionId = null;
        }
        return value;
    }

}
