/*
 * Exposes some state as a kotlinx Flow through a single getter.
 */
package app.providers;

import kotlinx.coroutines.flow.Flow;

public interface StateProvider {

  Flow getState();
}
