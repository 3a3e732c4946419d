package app.connection7;

import kotlinx.coroutines.flow.Flow;

import androidx.lifecycle.H_2;
import androidx.lifecycle.n_2;

public abstract class FlowLiveData {
    /**
     * Converts the state flow into LiveData, which ConnectionActivity observes with its lifecycle.
     */
    public static final H_2 toLiveData(Flow state) {
        return n_2.d(state, null, 0L, 3, null);
    }
}
