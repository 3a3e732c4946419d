/*
 * Wraps a RetryingAdLoader that the AdPipeline factory builds from the same constructor arguments.
 * Every process call is forwarded to it with its arguments unchanged.
 */
package app.ads7;

import advertising.FunctionFactoryA;

import advertising.ThunkG;

import app.advertising.AdFetchingConfig;

import app.flow5.Receiver;

import logging.Logger;

import app.settings.Settings;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.List;

public final class AdPipelineImpl implements AdPipeline {
    final private Receiver recipe;
    final private ThunkG consumer;
    final private FunctionFactoryA delay;
    final private Logger logger;
    final private Settings bus;
    final private AdPipeline delegate;

    public AdPipelineImpl(Receiver recipe, ThunkG consumer, FunctionFactoryA delay, Logger logger, Settings bus) {
        this.recipe = recipe;
        this.consumer = consumer;
        this.delay = delay;
        this.logger = logger;
        this.bus = bus;
        // The factory takes its arguments in a different order from this constructor: logger,
        // delay, settings, consumer, then receiver.
        delegate = AdPipeline.factory.create(logger, delay, bus, consumer, recipe);
    }
    @Override
    public Object process(List placementQueue, String placementId, AdFetchingConfig config, Continuation completion) {
        Object result = delegate.process(placementQueue, placementId, config, completion);
        // Whatever this call yields is dropped. The delegate's result is returned as is, so when
        // the delegate suspends, the caller sees the suspended marker.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        return result;
    }
}
