package app.deferred;

import Rt.g_2;
import Rt.i_2;
import flowsource.FlowSource;

final class DeferredImpl implements Deferred {
	private final FlowSource source ;
	public DeferredImpl(FlowSource source){
		 this.source= source ;
	}
	/**
	 * Each call asks the source again; the result is never cached.
	 */
	@Override
	public g_2 invoke() {
		return i_2.u(source.produce()) ;
	}

}
