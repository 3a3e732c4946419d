/*
 * Serializes and parses the notification-granted condition token by delegating to one shared
 * WrappedConditionSerializer; the class itself is a stateless singleton reached through INSTANCE.
 */
package app.notification6;

import app.condition.ConditionToken;
import app.condition.ConditionTokenSerializer;
import app.condition.WrappedConditionSerializer;

import app.permission.NotificationGrantedCondition;

import kotlinx.serialization.json.Json;

public final class NotificationGrantedSerializer implements ConditionTokenSerializer {
    public static final NotificationGrantedSerializer INSTANCE = new NotificationGrantedSerializer();
    private final WrappedConditionSerializer serializer = new WrappedConditionSerializer(
            "IsNotificationGranted",
            null,
            null,
            NotificationGrantedSerializer::createDefault,
            6,
            null
    );

    private NotificationGrantedSerializer() {
    }

    /**
     * Ignores both arguments and always yields the single condition instance, so every parsed
     * token maps to the same object.
     */
    private static NotificationGrantedCondition createDefault(Json ignored, String token) {
        return NotificationGrantedCondition.INSTANCE;
    }

    /**
     * Casts target, so any object other than a NotificationGrantedCondition fails with
     * ClassCastException.
     */
    @Override
    public String serialize(Json o, Object target) {
        return serializeValue(o, (NotificationGrantedCondition) target);
    }

    @Override
    public ConditionToken.ConditionValueToken getElementDescriptor(Json o, String token, int depth) {
        return serializer.parseCondition(o, token, depth);
    }

    public String serializeValue(Json o, NotificationGrantedCondition target) {
        return serializer.render(o, target);
    }
}
