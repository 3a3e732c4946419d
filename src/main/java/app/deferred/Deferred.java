package app.deferred;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

/**
 * The device's mobile carrier as a flow, exposed as a no-argument function; Companion is one
 * shared Holder.
 */
public interface Deferred extends Function0<Flow<MobileCarrier>> {
	Holder Companion = Holder.instance;

     final class Holder {
        static final Holder instance= new Holder() ;
		private Holder(){}
    }
}
