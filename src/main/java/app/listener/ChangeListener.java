/*
 * Callback contract that reports enabled/pressed state changes and visibility changes for a
 * Color2.
 */
package app.listener;

import graphics.Color2;

public interface ChangeListener {
    void onStateChanged(Color2 view, boolean enabled, boolean pressed);

    void onVisibilityChanged(Color2 view, boolean isVisible);
}
