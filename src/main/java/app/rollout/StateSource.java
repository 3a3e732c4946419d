/*
 * Supplies a Flow of FragmentActivity. FACTORY.create builds one as an ActivityFlowProvider over
 * the flow that the given ActivityProvider returns.
 */
package app.rollout;

import app.activities.ActivityProvider;
import androidx.fragment.app.FragmentActivity;
import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

public interface StateSource {
    StateSourceFactory FACTORY = StateSourceFactory.INSTANCE;

    Flow<FragmentActivity> invoke();

    public static final class StateSourceFactory {
        static final StateSourceFactory INSTANCE = new StateSourceFactory();

        private StateSourceFactory() {

        }

        @NotNull
        public final StateSource create(@NotNull ActivityProvider provider) {
            // getActivityFlow is called once, at the moment create runs.
            return new ActivityFlowProvider(provider.getActivityFlow());
        }
    }
}
