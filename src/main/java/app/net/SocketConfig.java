/*
 * Contract for objects whose socket options can be read, replaced, or edited through a configure
 * block.
 */
package app.net;

import kotlin.jvm.functions.Function1;

public interface SocketConfig {
    void setOptions(SocketOptionsData value);

    SocketConfig configure(Function1 block);

    SocketOptionsData getOptions();

    abstract class Extensions {
        /**
         * Copies the current options, lets the block change the copy, then stores the copy and
         * returns the receiver, so the block works on the copy rather than on the options object
         * stored before.
         */
        public static SocketConfig applyConfig(SocketConfig $this$unused, Function1 configure) {
            SocketOptionsData current = $this$unused.getOptions();
            SocketOptionsData tcp = current.copy();
            configure.invoke(tcp);
            $this$unused.setOptions(tcp);
            return $this$unused;
        }
    }
}
