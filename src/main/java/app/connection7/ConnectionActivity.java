/*
 * Base fragment that mirrors a connection state stream. onCreate turns the StateProvider flow into
 * LiveData and observes it, and each update maps the value into connectionState. Subclasses read
 * that state through isConnected and get onConnected on the first update.
 */
package app.connection7;

import android.os.Bundle;

import androidx.lifecycle.LiveData;

import app.base3.BaseFragment;
import app.callbacks.StateProvider;
import app.connection5.ConnectionStateMapper;
import app.vpn.connection.ConnectionState2;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public abstract class ConnectionActivity extends BaseFragment {

    protected abstract void onConnected();

    /**
     * Stays DISABLED until the first update arrives.
     */
    protected ConnectionState connectionState = ConnectionState.DISABLED;
    private final Lazy viewModel = KoinJavaComponent.inject(StateProvider.class);

    private void updateState(AtomicBoolean triggerOnConnected, ConnectionState2 connectionState2) {
        connectionState = ConnectionStateMapper.toConnectionStatus(connectionState2);
        // onConnected runs only once, on the first state update
        if (triggerOnConnected.get()) {
            this.onConnected();
            triggerOnConnected.set(false);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A new flag is created on every onCreate, so a recreated fragment gets onConnected again.
        AtomicBoolean triggerOnConnected = new AtomicBoolean(true);
        StateProvider stateProvider = (StateProvider) this.viewModel.getValue();
        LiveData state = FlowLiveData.toLiveData(stateProvider.getState());
        // Observing with this as owner delivers updates only while the fragment is at least
        // started.
        state.observe(this, connectionState2 -> {
            updateState(triggerOnConnected, (ConnectionState2) connectionState2);
        });
    }

    protected boolean isConnected() {
        return connectionState == ConnectionState.CONNECTED;
    }
}
