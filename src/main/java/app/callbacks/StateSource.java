/*
 * State source whose single getState method returns a kotlinx Flow.
 */
package app.callbacks;

public interface StateSource {
   kotlinx.coroutines.flow.Flow getState();
}
