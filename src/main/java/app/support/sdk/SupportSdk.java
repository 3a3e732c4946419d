/*
 * Wraps a support service: setup takes a coroutine scope, string key-value calls attach tags and
 * triggers to the user, and fetchUserState is the only suspending call.
 */
package app.support.sdk;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

public interface SupportSdk {
    void configure(CoroutineScope coroutineScope);

    void addTag(String key, String value);

    void addTrigger(String key, String value);

    void reset();

    Object fetchUserState(Continuation continuation);

    void setInAppMessagesPaused(boolean paused);

    void login(String userId);

    void removeTag(String key);
}
