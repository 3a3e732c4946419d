/*
 * Declares a coroutine-backed store for ClickHouseEvent records. It inserts a batch, runs a fetch
 * whose outcome is a Boolean, updates single events, and exposes a Flow of event lists that
 * observers collect.
 */
package analytics.clickhouse;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface AnalyticsStore {

    /**
     * Each Object-returning method follows the Kotlin suspend calling convention: the result comes
     * back through cont, or the method returns the coroutine suspension marker.
     */
    Object insertEvents(
            List<ClickHouseEvent> events,
            Continuation<? super Unit> cont
    );

    Object fetchEvents(
            Continuation<? super Boolean> cont
    );

    Object updateEvent(
            ClickHouseEvent event,
            Continuation<? super Unit> cont
    );

    Flow<List<ClickHouseEvent>> getSettingsFlow();
}
