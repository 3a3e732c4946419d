/*
 * Runs suspend callbacks depending on a feature config's enabled flag, which each method passes
 * with the transformer to StateFactory to decide. Every callback receives config.extra; runIfElse
 * returns the chosen branch's result, while the other methods return the same config so calls can
 * be chained.
 */
package app.coroutines2

import app.featuretoggle.FeatureConfig
import app.transform.StateFactory
import app.transform.Transformer

object SuspendBranches {
    /**
     * Decides through evaluateOnce, unlike runIfTrue and runIfFalse, which call evaluate.
     */
    suspend fun runIfElse(
        transformer: Transformer,
        config: FeatureConfig<*>,
        ifTrue: suspend (Any?) -> Any?,
        ifFalse: suspend (Any?) -> Any?
    ): Any? = if (StateFactory.evaluateOnce(transformer, config.isEnabled)) ifTrue(config.extra) else ifFalse(config.extra)

    suspend fun runIfTrue(
        transformer: Transformer,
        config: FeatureConfig<*>,
        action: suspend (Any?) -> Any?
    ): FeatureConfig<*> {
        if (StateFactory.evaluate(transformer, config.isEnabled)) action(config.extra)
        return config
    }

    /**
     * Counterpart of runIfTrue: action runs, with config.extra, only while the feature is off.
     */
    suspend fun runIfFalse(
        transformer: Transformer,
        config: FeatureConfig<*>,
        action: suspend (Any?) -> Any?
    ): FeatureConfig<*> {
        if (!StateFactory.evaluate(transformer, config.isEnabled)) action(config.extra)
        return config
    }

    /**
     * Like runIfTrue, but decides through evaluateOnce; config comes back whether or not action
     * ran.
     */
    suspend fun runIfTrueOnce(
        transformer: Transformer,
        config: FeatureConfig<*>,
        action: suspend (Any?) -> Any?
    ): FeatureConfig<*> {
        if (StateFactory.evaluateOnce(transformer, config.isEnabled)) action(config.extra)
        return config
    }
}
