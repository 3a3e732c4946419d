/*
 * Suspending check that takes a country string and resumes with a Boolean; the nested singleton
 * Factory, reached through the static factory field, builds a GoogleAdsCountryCheck from a
 * ConsentInfoSource.
 */
package app.consent2;

import consent.ConsentInfoSource;

import kotlin.coroutines.Continuation;

public interface Handler2 {
    Object invoke(String country, Continuation<? super Boolean> continuation);

    public static final Factory factory = Factory.instance;

    final class Factory {
        static final Factory instance = new Factory();

        private Factory() {
        }

        public final Handler2 create(ConsentInfoSource consentInfoSource) {
            return new GoogleAdsCountryCheck(consentInfoSource);
        }
    }
}
