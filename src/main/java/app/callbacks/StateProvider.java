/*
 * Exposes state as a kotlinx Flow through getState, its only method.
 */
package app.callbacks;

public interface StateProvider {
   kotlinx.coroutines.flow.Flow getState();
}
