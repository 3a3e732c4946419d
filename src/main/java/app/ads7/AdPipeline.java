/*
 * Declares a suspending pipeline that processes a list of entries for one placement under a
 * fetching config. A singleton factory builds the RetryingAdLoader implementation from a logger,
 * delay, settings, consumer and receiver.
 */
package app.ads7;

import advertising.FunctionFactoryA;

import advertising.ThunkG;

import app.advertising.AdFetchingConfig;

import app.flow5.Receiver;

import logging.Logger;

import app.settings.Settings;

import kotlin.coroutines.Continuation;

import java.util.List;

public interface AdPipeline {
    /**
     * In the compiled suspend form, the return may be the suspended marker, and completion then
     * gets the value once processing resumes.
     */
    Object process(List entries, String placementId, AdFetchingConfig config, Continuation completion);

     final class AdPipelineFactory {
        private AdPipelineFactory() {}
        public final AdPipeline create(Logger logger, FunctionFactoryA delay, Settings settings, ThunkG consumer, Receiver source) {
            return new RetryingAdLoader(logger, delay, settings, consumer, source);
        }

        static final AdPipelineFactory instance = new AdPipelineFactory();
    }

    public static final AdPipelineFactory factory = AdPipelineFactory.instance;
}
