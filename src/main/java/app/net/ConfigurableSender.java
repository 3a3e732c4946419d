/*
 * Holds a socket source and mutable options, and sends a datagram with per-call settings.
 * sendDatagram calls build on the current options and takes the TCP view of the result. It then
 * lets the caller's settings block change that view and hands the socket, destination and those
 * options to DatagramDispatch. configure goes through SocketConfig.Extensions.applyConfig and
 * returns this same object.
 */
package app.net;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import sockets.SocketSource;

public final class ConfigurableSender implements SocketConfig {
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

    public ConfigurableSender(SocketSource socket, SocketOptionsData initial) {
        this.socket = socket;
        this.options = initial;
    }

    @Override
    public ConfigurableSender configure(Function1 configure) {
        return (ConfigurableSender) SocketConfig.Extensions.applyConfig(this, configure);
    }

    public final Object sendDatagram(SocketEndpoint destination, Function1 settings, Continuation continuation) {
        SocketSource socketSource = this.socket;
        SocketOptionsData option = getOptions().build();
        SocketOptionsData.TcpOptions tcp = option.tcpOptions();
        settings.invoke(tcp);
        return DatagramDispatch.send(socketSource, destination, tcp, continuation);
    }
}
