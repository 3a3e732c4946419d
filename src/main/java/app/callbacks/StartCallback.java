package app.callbacks;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

/**
 * The connection count at the last plan change, as a flow ({@link app.connection4.CountFlowFactory}).
 */
public interface StartCallback extends Function0<Flow<Integer>> {
}
