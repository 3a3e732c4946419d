/*
 * Zero-argument function that supplies a Flow of string-keyed maps of objects.
 */
package app.remoteconfig2;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

public interface StateResult extends Function0<Flow<Map<String, Object>>> {}
