/*
 * Singleton ReplaceHandler that stops SuperProtoService through the host's context. handle and
 * invoke both cast their arguments to StopSuperCmd and NavHostSource and call stop, so other types
 * throw ClassCastException. Any two instances are equal, and hash code and name are fixed.
 */
package app.superservice;

import com.quarato.feature.vpn.superproto.presentation.SuperProtoService;

import app.router.BannerContent;
import app.router.WaitRequest;
import app.router.ReplaceHandler;
import navigation.host.NavHostSource;
import kotlin.Unit;
import superprotocol.StopSuperCmd;

public final class StopSuperServiceLauncher implements ReplaceHandler {
         public static final StopSuperServiceLauncher instance  ;
      private StopSuperServiceLauncher(){}
    public void stop(StopSuperCmd arg, NavHostSource owner) {
         // Stopping needs only the NavHostSource context; the command takes part only through the
         // casts in handle and invoke.
         SuperProtoService.Companion.stop(owner.getContext());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StopSuperServiceLauncher)) {
            return false;
        }
        return true;
    }

    @Override
    public void handle(BannerContent args, WaitRequest host) {
        // handle returns nothing, while invoke runs the same stop and returns Unit.INSTANCE.
        stop((StopSuperCmd) args, (NavHostSource) host);
    }

    @Override
    public int hashCode() {
        return 2012217364;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // Same effect as launch, but also returns Unit.INSTANCE to the caller.
        stop((StopSuperCmd) o, (NavHostSource) o1);
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return "StopSuperServiceLauncher";
    }

    static{
        instance= new StopSuperServiceLauncher() ;
    }
}
