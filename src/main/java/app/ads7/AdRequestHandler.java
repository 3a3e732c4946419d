package app.ads7;

import app.consent.OnConfirm;

import app.dialog.flow.StateGetter;

import app.predicates.SuspendPredicate;

import app.router.BannerContent;

import kotlin.coroutines.Continuation;

import navigation.host.NavHostSource;

public interface AdRequestHandler {
     /**
      * Suspending; returns the result or the suspension marker.
      */
     Object handle(BannerContent interstitial, NavHostSource host, Continuation completion);

     final class AdRequestHandlerFactory {
        private AdRequestHandlerFactory() {}
        /**
         * Each call builds a new AdInitConsentFlow from the four collaborators, passed in this
         * order.
         */
        public final AdRequestHandler create(SuspendPredicate essential, AdInvoker handler, StateGetter flowAccess, OnConfirm consentHandler) {
            return new AdInitConsentFlow(essential, handler, flowAccess, consentHandler);
        }

        static final AdRequestHandlerFactory instance = new AdRequestHandlerFactory();
    }

    public static final AdRequestHandlerFactory factory = AdRequestHandlerFactory.instance;
}
