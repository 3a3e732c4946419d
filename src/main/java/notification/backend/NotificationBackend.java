/*
 * Declares suspend-style calls that report a notification as opened or as received. Each call
 * names an app id, a subscription id and a notification id and sends NotificationData as the body.
 */
package notification.backend;

import com.onesignal.common.exceptions.BackendException;

import org.json.JSONException;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import notification.model.NotificationData;

public interface NotificationBackend {

    /**
     * The result comes back through cont, or the method returns the coroutine suspension marker.
     */
    Object updateNotificationAsOpened(
            String appId,
            String subscriptionId,
            String notificationId,
            NotificationData body,
            Continuation<? super Unit> cont
    ) throws BackendException;

    /**
     * This call also declares JSONException, so Java callers must handle it as well as
     * BackendException.
     */
    Object updateNotificationAsReceived(
            String appId,
            String subscriptionId,
            String notificationId,
            NotificationData body,
            Continuation<? super Unit> cont
    ) throws BackendException, JSONException;
}
