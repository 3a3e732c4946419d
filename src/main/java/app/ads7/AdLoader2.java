package app.ads7;

import advertising.ThunkG;

import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.Lifecycle;

import app.flow5.BackpressureMode;

import app.predicates.SuspendPredicate;

import kotlin.coroutines.Continuation;

public interface AdLoader2 {
    /**
     * Suspending; returns the loaded result or the suspension marker.
     */
    Object load(FragmentActivity activity, Lifecycle.State lifecycle, BackpressureMode backpressure, Continuation completion);

     final class AdLoaderFactory {
        private AdLoaderFactory() {}
        /**
         * Each call builds a new ActivityConsentGate over the given source and check.
         */
        public final AdLoader2 create(ThunkG source, SuspendPredicate check) {
            return new ActivityConsentGate(source, check);
        }

        static final AdLoaderFactory instance = new AdLoaderFactory();
    }

    public static final AdLoaderFactory factory = AdLoaderFactory.instance;
}
