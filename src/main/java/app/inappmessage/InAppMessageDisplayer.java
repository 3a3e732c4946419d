/*
 * Continuation-based contract for showing an in-app message, or a preview given as a string, each
 * resolving to a Boolean, and for dismissing the current message.
 */
package app.inappmessage;

import com.onesignal.inAppMessages.internal.a_2;

import kotlin.coroutines.Continuation;

public interface InAppMessageDisplayer
{
    Object displayMessage(a_2 message, Continuation<? super Boolean> continuation);

    Object displayPreviewMessage(String str, Continuation<? super Boolean> continuation);

    void dismissCurrentInAppMessage();
}
