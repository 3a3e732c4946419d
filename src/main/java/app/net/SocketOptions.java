/*
 * Applies a socket options value to a NIO channel, branching on whether the channel is a stream
 * socket, a server socket or a datagram channel. When the standard socket options API can be
 * loaded, each option goes through setOption with a StandardSocketOptions key. Otherwise the same
 * value goes to the matching setter on the channel's socket(). The static block makes that choice
 * once when the class loads, and applyOptions reads it on every call. makeNonBlocking switches a
 * channel out of blocking mode.
 */
package app.net;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.StandardSocketOptions;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

public abstract class SocketOptions {
    /**
     * Set once in the static initializer and not changed afterwards.
     */
    private static final boolean streamOptionsSupported;

    public static final boolean isSocketOptionsSupported() {
        return streamOptionsSupported;
    }

    /**
     * The three type checks are separate; a SelectableChannel that is none of the three types is
     * left untouched, and any IOException from either API reaches the caller.
     */
    public static final void applyOptions(SelectableChannel $this$applyOptions, SocketOptionsData options) throws IOException, IllegalAccessException, InvocationTargetException {
        if ($this$applyOptions instanceof SocketChannel) {
            // Traffic class is written only when it differs from the default, so a default value
            // leaves the channel's own setting alone; the & 0xFF keeps only the low 8 bits, for
            // example 0x1B8 becomes 0xB8.
            if (!TrafficClass.matches(options.trafficClass(), TrafficClass.Default.getDefault())) {
                if (streamOptionsSupported) {
                    ((SocketChannel) $this$applyOptions).setOption(StandardSocketOptions.IP_TOS, options.trafficClass() & 0xFF);
                } else {
                    ((SocketChannel) $this$applyOptions).socket().setTrafficClass(options.trafficClass() & 0xFF);
                }

            }
            // Reuse-address can only be switched on here; false leaves the current setting as it
            // is rather than clearing it.
            if (options.reuseAddress()) {
                if (streamOptionsSupported) {
                    ((SocketChannel) $this$applyOptions).setOption(StandardSocketOptions.SO_REUSEADDR, Boolean.TRUE);
                } else {
                    ((SocketChannel) $this$applyOptions).socket().setReuseAddress(true);
                }

            }
            // Further stream tuning is delegated to ChannelTuning, but only when nonBlocking is
            // set.
            if (options.nonBlocking()) {
                ChannelTuning.instance.applyStream((SocketChannel) $this$applyOptions);
            }
            // Buffer sizes exist only on the buffered options subtype, so plain options skip this
            // whole block.
            if (options instanceof SocketOptionsData.BufferedOptions) {
                Number receiveSize = (Integer) ((SocketOptionsData.BufferedOptions) options).receiveBufferSize();
                // A zero or negative size becomes null and then 0, so the rcv > 0 check fails and
                // the buffer keeps its current size; for example, 65536 is applied and -1 is not.
                if (!(receiveSize.intValue() > 0)) {
                    receiveSize = null;
                }

                int rcv = receiveSize != null ? receiveSize.intValue() : 0;
                if (rcv > 0) {
                    if (streamOptionsSupported) {
                        ((SocketChannel) $this$applyOptions).setOption(StandardSocketOptions.SO_RCVBUF, rcv);
                    } else {
                        ((SocketChannel) $this$applyOptions).socket().setReceiveBufferSize(rcv);
                    }
                }

                // The send buffer follows the same rule as the receive buffer: only a positive
                // value is written.
                Number sendSize = (Integer) ((SocketOptionsData.BufferedOptions) options).sendBufferSize();
                if (!(sendSize.intValue() > 0)) {
                    sendSize = null;
                }

                int snd = sendSize != null ? sendSize.intValue() : 0;
                if (snd > 0) {
                    if (streamOptionsSupported) {
                        ((SocketChannel) $this$applyOptions).setOption(StandardSocketOptions.SO_SNDBUF, snd);
                    } else {
                        ((SocketChannel) $this$applyOptions).socket().setSendBufferSize(snd);
                    }
                }
            }

            // Settings that only TCP options carry: linger, keep-alive and no-delay.
            if (options instanceof SocketOptionsData.TcpOptions) {
                Number lingerValue = (Integer) ((SocketOptionsData.TcpOptions) options).lingerSeconds();
                // A negative linger maps to -1, which skips the call, while 0 or more is written;
                // for example, 5 gives a five-second linger, and on the fallback path it also
                // switches linger on.
                if (lingerValue.intValue() < 0) {
                    lingerValue = null;
                }

                int linger = lingerValue != null ? lingerValue.intValue() : -1;
                if (linger >= 0) {
                    if (streamOptionsSupported) {
                        ((SocketChannel) $this$applyOptions).setOption(StandardSocketOptions.SO_LINGER, linger);
                    } else {
                        ((SocketChannel) $this$applyOptions).socket().setSoLinger(true, linger);
                    }
                }

                Boolean keepAliveOption = ((SocketOptionsData.TcpOptions) options).keepAlive();
                // A null keep-alive leaves the socket's setting unchanged; true or false is
                // written explicitly.
                if (keepAliveOption != null) {
                    boolean keepAlive = (Boolean) keepAliveOption;
                    if (streamOptionsSupported) {
                        ((SocketChannel) $this$applyOptions).setOption(StandardSocketOptions.SO_KEEPALIVE, keepAliveOption);
                    } else {
                        ((SocketChannel) $this$applyOptions).socket().setKeepAlive(keepAlive);
                    }
                }

                // No-delay is written on every call, with no check against a default.
                if (streamOptionsSupported) {
                    ((SocketChannel) $this$applyOptions).setOption(StandardSocketOptions.TCP_NODELAY, ((SocketOptionsData.TcpOptions) options).tcpNoDelay());
                } else {
                    ((SocketChannel) $this$applyOptions).socket().setTcpNoDelay(((SocketOptionsData.TcpOptions) options).tcpNoDelay());
                }
            }
        }
        // Server sockets receive only reuse-address and the server tuning; traffic class and
        // buffer sizes are not applied to them.
        if (($this$applyOptions instanceof ServerSocketChannel)) {
            if (options.reuseAddress()) {
                if (streamOptionsSupported) {
                    ((ServerSocketChannel) $this$applyOptions).setOption(StandardSocketOptions.SO_REUSEADDR, Boolean.TRUE);
                } else {
                    ((ServerSocketChannel) $this$applyOptions).socket().setReuseAddress(true);
                }

            }
            if (options.nonBlocking()) {
                ChannelTuning.instance.applyServer((ServerSocketChannel) $this$applyOptions);
            }
        }
        // Datagram channels follow the same traffic class, reuse-address and buffer rules as
        // stream sockets, but receive no linger, keep-alive or no-delay.
        if (($this$applyOptions instanceof DatagramChannel)) {
            if (!TrafficClass.matches(options.trafficClass(), TrafficClass.Default.getDefault())) {
                if (streamOptionsSupported) {
                    ((DatagramChannel) $this$applyOptions).setOption(StandardSocketOptions.IP_TOS, options.trafficClass() & 0xFF);
                } else {
                    ((DatagramChannel) $this$applyOptions).socket().setTrafficClass(options.trafficClass() & 0xFF);
                }

            }
            if (options.reuseAddress()) {
                if (streamOptionsSupported) {
                    ((DatagramChannel) $this$applyOptions).setOption(StandardSocketOptions.SO_REUSEADDR, Boolean.TRUE);
                } else {
                    ((DatagramChannel) $this$applyOptions).socket().setReuseAddress(true);
                }

            }
            // Datagram tuning goes through its own ChannelTuning entry point.
            if (options.nonBlocking()) {
                ChannelTuning.instance.applyDatagram((DatagramChannel) $this$applyOptions);
            }
            if (options instanceof SocketOptionsData.BufferedOptions) {
                // Follows the same positive-only rule as the stream receive buffer.
                Number datagramReceiveSize = (Integer) ((SocketOptionsData.BufferedOptions) options).receiveBufferSize();
                if (!(datagramReceiveSize.intValue() > 0)) {
                    datagramReceiveSize = null;
                }

                int rcv = datagramReceiveSize != null ? datagramReceiveSize.intValue() : 0;
                if (rcv > 0) {
                    if (streamOptionsSupported) {
                        ((DatagramChannel) $this$applyOptions).setOption(StandardSocketOptions.SO_RCVBUF, rcv);
                    } else {
                        ((DatagramChannel) $this$applyOptions).socket().setReceiveBufferSize(rcv);
                    }
                }

                Number datagramSendSize = (Integer) ((SocketOptionsData.BufferedOptions) options).sendBufferSize();
                if (!(datagramSendSize.intValue() > 0)) {
                    datagramSendSize = null;
                }

                int snd = datagramSendSize != null ? datagramSendSize.intValue() : 0;
                if (snd > 0) {
                    if (streamOptionsSupported) {
                        ((DatagramChannel) $this$applyOptions).setOption(StandardSocketOptions.SO_SNDBUF, snd);
                    } else {
                        ((DatagramChannel) $this$applyOptions).socket().setSendBufferSize(snd);
                    }
                }
            }

        }
    }

    /**
     * Puts the channel into non-blocking mode; an IOException from configureBlocking reaches the
     * caller.
     */
    public static final void makeNonBlocking(SelectableChannel $this$makeNonBlocking) throws IOException {
        $this$makeNonBlocking.configureBlocking(false);
    }

    // Uses setOption only when java.net.StandardSocketOptions can be loaded.
    static {
        boolean supported;
        try {
            // The load is tried once per class load; a ClassNotFoundException selects the socket()
            // setters for every later applyOptions call.
            Class.forName("java.net.StandardSocketOptions");
            supported = true;
        } catch (ClassNotFoundException e) {
            supported = false;
        }

        streamOptionsSupported = supported;
    }
}
