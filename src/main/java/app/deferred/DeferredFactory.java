/*
 * Builds a Deferred by wrapping the given FlowSource in a DeferredImpl.
 */
package app.deferred;

import flowsource.FlowSource;

public abstract class DeferredFactory {
    public static Deferred create(Deferred.Holder holder, FlowSource source){
    	return new DeferredImpl(source) ;
	}
}
