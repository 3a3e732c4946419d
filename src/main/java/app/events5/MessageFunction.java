package app.events5;

import kotlin.jvm.functions.Function1;

/**
 * A message: reduces a state of type S to an Update holding the next state and the commands to run.
 */
public interface MessageFunction<S> extends Function1<S, Update> {

}
