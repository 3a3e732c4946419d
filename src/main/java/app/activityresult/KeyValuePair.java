/*
 * Pairs an activity-result launcher with the shared flow of consumers for its results. Both fields
 * are set once in the constructor and are only read back through the getters.
 */
package app.activityresult;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.ActivityResult;

import app.events5.Consumer;

import kotlinx.coroutines.flow.MutableSharedFlow;

final class KeyValuePair
{
    private final ActivityResultLauncher<Intent>	key;
    /**
     * This holds consumers of results, not the results themselves.
     */
    private final MutableSharedFlow<Consumer<ActivityResult>>	value;

    public KeyValuePair(ActivityResultLauncher<Intent> key, MutableSharedFlow<Consumer<ActivityResult>> value)
    {
        this.key	= key;
        this.value	= value;
    }

    public final ActivityResultLauncher<Intent>	getKey()
	{
		return this.key;
	}

    public final	MutableSharedFlow<Consumer<ActivityResult>>	getValue()
	{
		return this.value;
	}
}
