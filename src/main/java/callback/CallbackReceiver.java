/*
 * Broadcast receiver that hands each received Intent to the stored callback, ignoring the Context;
 * the callback's return value is discarded.
 */
package callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.functions.Function1;

final class CallbackReceiver extends BroadcastReceiver {
    private final Function1 callback;

    public CallbackReceiver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.callback.invoke(intent);
    }
}
