/*
 * Builds a PrivacyActionHandler as a new ConnectionNotificationFactory from the given Context and
 * ConsentRepository.
 */
package app.connection6;

import android.content.Context;

public abstract class PrivacyActionHandlerFactory {
    public static final PrivacyActionHandler create(PrivacyActionHandler.Companion companion, Context context, ConsentRepository repository) {
        return new ConnectionNotificationFactory(context, repository);
    }
}
