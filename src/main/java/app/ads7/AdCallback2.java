package app.ads7;

import app.config.AdConfig2;

import app.foreground.ActionFactory;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

public interface AdCallback2 extends Function2 {

     final class AdCallbackFactory {
        private AdCallbackFactory() {
        }

        /**
         * Each call builds a new AppOpenAdLoader, and the cast requires it to implement
         * AdCallback2.
         */
        public final AdCallback2 create(ActionFactory store, AdCache provider, AdConfig2 adConfig, Function1 context, String placementName) {
            return (AdCallback2) (new AppOpenAdLoader(store, provider, adConfig, context, placementName));
        }

        static final AdCallbackFactory instance = new AdCallbackFactory();
    }

    public static final AdCallbackFactory factory = AdCallbackFactory.instance;
}
