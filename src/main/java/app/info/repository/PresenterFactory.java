/*
 * Creates the Handler2 implementation as a new InfoRepository on each call, passing the six
 * collaborators (services, clock, carrier info, state source, context and fetcher) straight to its
 * constructor in this order.
 */
package app.info.repository;

import domain.CarrierInfoSupplier;

import app.callbacks.Handler2;
import app.flow4.Fetcher;
import app.handler.ContextHolder;
import app.net.builder.RequestFactory;
import app.state6.StateSupplier;
import app.time3.CurrentTimeContext;

public abstract class PresenterFactory {
    public static final Handler2 create(Handler2.Companion companion, RequestFactory apiServices, CurrentTimeContext clock, CarrierInfoSupplier pushTokenReader, StateSupplier stateDataSource, ContextHolder context, Fetcher timeZoneDelegate) {
        return new InfoRepository(apiServices, clock, pushTokenReader, stateDataSource, context, timeZoneDelegate);
    }
}
