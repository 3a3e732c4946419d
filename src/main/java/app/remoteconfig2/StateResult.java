package app.remoteconfig2;

import kotlin.jvm.functions.Function0;

/**
 * A typed Function0 with no added members. It is the input to EffectMapperFactory.create.
 */
public interface StateResult extends Function0 {}
