/*
 * Declares a supplier whose get method returns an untyped flow.
 */
package advertising;

import kotlinx.coroutines.flow.Flow;

public interface StateSupplier {
    Flow get();
}
