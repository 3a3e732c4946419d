/*
 * Converts a Kotlin Flow into lifecycle-aware LiveData through the AndroidX asLiveData extension,
 * for use by ConnectionActivity.
 */
package app.connection7;

import kotlinx.coroutines.flow.Flow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.FlowLiveDataConversions;

public abstract class FlowLiveData {
    public static final LiveData toLiveData(Flow state) {
        return FlowLiveDataConversions.asLiveData(state);
    }
}
