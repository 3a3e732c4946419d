package app.bridge;

import Rt.g_2;

/**
 * Single-method interface, so a lambda or method reference can implement it.
 */
public interface SourceProvider {
    g_2 getSource();
}
