/*
 * Deferred whose invoke asks the FlowSource for a new flow each time and drops consecutive equal
 * carrier values from it.
 */
package app.deferred;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import flowsource.FlowSource;

final class DeferredImpl implements Deferred {
	private final FlowSource source ;
	public DeferredImpl(FlowSource source){
		 this.source= source ;
	}
	@Override
	public Flow<MobileCarrier> invoke() {
		return FlowKt.distinctUntilChanged(source.produce()) ;
	}

}
