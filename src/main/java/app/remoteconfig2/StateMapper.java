/*
 * Single-method interface that maps an Identifiable state to a Flow.
 */
package app.remoteconfig2;

import app.tags.Identifiable;
import kotlinx.coroutines.flow.Flow;

public interface StateMapper {
    Flow map(Identifiable state);
}
