package app.inappmessage;

import com.onesignal.inAppMessages.internal.a_2;

import coroutines.e_2;

public interface InAppMessageDisplayer
{
    /**
     * The Boolean outcome comes back through the continuation parameter.
     */
    Object displayMessage(a_2 message, e_2<? super Boolean> continuation);

    Object displayPreviewMessage(String str, e_2<? super Boolean> continuation);

    void dismissCurrentInAppMessage();
}
