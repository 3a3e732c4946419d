/*
 * Creates the session section builder as a LocaleInfoProvider combining a locale key source, a
 * carrier info supplier and a deferred user value.
 */
package app.account;

import app.deferred.Deferred;
import domain.CarrierInfoSupplier;
import pricing2.KeySource;

public abstract class SessionBuilderFactory {
    public static final SessionBuilder create(SessionBuilder.Companion companion, KeySource localeLocalRepository, CarrierInfoSupplier networkUtils, Deferred userLocalRepository) {
        return new LocaleInfoProvider(localeLocalRepository, networkUtils, userLocalRepository);
    }
}
