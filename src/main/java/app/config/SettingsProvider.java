/*
 * Declares a suspending call that gives a section's text, with a singleton factory whose create
 * method returns a SimInfoReporter built from a KeySource, a CarrierInfoSupplier and a Deferred.
 */
package app.config;

import app.deferred.Deferred;

import pricing2.KeySource;

import domain.CarrierInfoSupplier;

import kotlin.coroutines.Continuation;

public interface SettingsProvider {

    public static final Factory FACTORY = Factory.INSTANCE;

    /**
     * The continuation marks this as a suspending call that gives the section's text.
     */
    Object invoke(Continuation continuation);

    public static final class Factory {
        static final Factory INSTANCE = new Factory();

        /**
         * The private constructor keeps INSTANCE the only Factory.
         */
        private Factory() {
        }

        public final SettingsProvider create(KeySource keySource, CarrierInfoSupplier carrierInfoSupplier, Deferred deferred) {
            return new SimInfoReporter(keySource, carrierInfoSupplier, deferred);
        }
    }
}
