package app.deferred;

import kotlin.jvm.functions.Function0;

/**
 * Deferred value exposed as a no-argument function; Companion is one shared Holder.
 */
public interface Deferred extends Function0 {
	Holder Companion = Holder.instance;

     final class Holder {
        static final Holder instance= new Holder() ;
		private Holder(){}
    }
}
