/*
 * Holds a socket source with mutable options. configure replaces the options through applyConfig
 * and returns this same object. createSender passes the socket, together with the result of build
 * on the current options, to a new ConfigurableSender, which then keeps those options separately
 * from this object.
 */
package app.net;

import kotlin.jvm.functions.Function1;
import sockets.SocketSource;

public final class ConfigurableSocket implements SocketConfig {
    private SocketOptionsData options;
    private final SocketSource socket;

    @Override
    public SocketOptionsData getOptions() {
        return this.options;
    }

    @Override
    public void setOptions(SocketOptionsData value) {
        this.options = value;
    }

    public ConfigurableSocket(SocketSource socket, SocketOptionsData initial) {
        this.socket = socket;
        this.options = initial;
    }

    @Override
    public ConfigurableSocket configure(Function1 configure) {
        return (ConfigurableSocket) SocketConfig.Extensions.applyConfig(this, configure);
    }

    public final ConfigurableSender createSender() {
        return new ConfigurableSender(this.socket, getOptions().build());
    }
}
