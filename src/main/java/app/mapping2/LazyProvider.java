/*
 * Declares a no-argument function that returns a flow of strings, with a singleton factory that
 * builds a LazyProviderImpl from a KeySource, a CarrierInfoSupplier and a Deferred; each create
 * call makes a new instance.
 */
package app.mapping2;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

import app.deferred.Deferred;
import domain.CarrierInfoSupplier;
import pricing2.KeySource;

public interface LazyProvider extends Function0<Flow<String>> {
    ProviderFactory FACTORY = ProviderFactory.INSTANCE;

    final class ProviderFactory {
        static final ProviderFactory INSTANCE = new ProviderFactory();

        private ProviderFactory() {
        }

        public final LazyProvider create(KeySource keySource, CarrierInfoSupplier carrierInfoSupplier, Deferred deferred) {
            return new LazyProviderImpl(keySource, carrierInfoSupplier, deferred);
        }
    }
}
