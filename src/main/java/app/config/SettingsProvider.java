package app.config;

import app.deferred.Deferred;

import pricing2.KeySource;

import domain.CarrierInfoSupplier;

import kotlin.jvm.functions.Function1;

public interface SettingsProvider extends Function1 {

    public static final Factory FACTORY = Factory.INSTANCE;

    public static final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        /**
         * Builds a new SimInfoReporter on each call from the key source, the carrier info supplier
         * and the deferred value.
         */
        public final SettingsProvider create(KeySource keySource, CarrierInfoSupplier carrierInfoSupplier, Deferred deferred) {
            return new SimInfoReporter(keySource, carrierInfoSupplier, deferred);
        }
    }
}
