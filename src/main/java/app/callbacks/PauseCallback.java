package app.callbacks;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;
import kotlinx.datetime.Instant;

/**
 * The time of the last connection, as a flow ({@link app.connection4.ConnectionStateFlowFactory}).
 */
public interface PauseCallback extends Function0<Flow<Instant>> {
}
