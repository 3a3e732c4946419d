/*
 * Names a one-argument function type; ConnectionProvider's factory takes one to build a provider.
 */
package app.flow.filter;

import kotlin.jvm.functions.Function1;

public interface ConnectionCallback extends Function1 {
}
