package app.events5;

import kotlin.jvm.functions.Function1;

/**
 * Function1 used for messages; EmptyMsg maps a state to an Update.
 */
public interface MessageFunction extends Function1 {

}
