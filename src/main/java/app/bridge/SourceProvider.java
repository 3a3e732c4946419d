/*
 * Exposes a single untyped Kotlin Flow for callers to collect.
 */
package app.bridge;

import kotlinx.coroutines.flow.Flow;

public interface SourceProvider {
    Flow getSource();
}
