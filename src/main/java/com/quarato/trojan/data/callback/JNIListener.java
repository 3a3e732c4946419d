/*
 * Callbacks handed to native start; @Keep stops shrinkers renaming them.
 */
package com.quarato.trojan.data.callback;

import androidx.annotation.Keep;

@Keep
public interface JNIListener {
    void onError(int errorCode);
    void onProtect(int socketFd);
}
