package app.ads7;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

public interface AdLoadRequest {
     /**
      * Suspending; returns the result or the suspension marker.
      */
     Object execute(List config, String placementName, Continuation completion);

     final class AdLoadRequestFactory {
        private AdLoadRequestFactory() {}
        /**
         * Each call builds a new AdSlotLoader for the given placement.
         */
        public final AdLoadRequest create(String placementName, Function1 selector, AdCallback2 callback, AdPipeline pipeline) {
            return new AdSlotLoader(placementName, selector, callback, pipeline);
        }

        static final AdLoadRequestFactory instance = new AdLoadRequestFactory();
    }

    public static final AdLoadRequestFactory factory = AdLoadRequestFactory.instance;
}
