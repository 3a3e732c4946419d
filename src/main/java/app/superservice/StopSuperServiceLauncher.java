package app.superservice;

import com.quarato.feature.vpn.superproto.presentation.SuperProtoService;

import app.router.LauncherArgs;
import app.router.LauncherHost;
import app.router.ReplaceHandler;
import navigation.host.NavHostSource;
import kotlin.Unit;
import superproto.V2RayServiceListener;

/**
 * Stateless singleton; launch and invoke both route to stop.
 */
public final class StopSuperServiceLauncher implements ReplaceHandler {
         public static final StopSuperServiceLauncher instance  ;
      private StopSuperServiceLauncher(){}
    /**
     * The argument is not used, because stopping needs only the host's factory.
     */
    public void stop(V2RayServiceListener arg, NavHostSource owner) {
         SuperProtoService.Companion.stop(owner.getFactory());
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
    public void launch(LauncherArgs args, LauncherHost host) {
        // The casts throw ClassCastException when given other argument or host types.
        stop((V2RayServiceListener) args, (NavHostSource) host);
    }

    @Override
    public int hashCode() {
        return 2012217364;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // Same effect as launch, but also returns Unit.INSTANCE to the caller.
        stop((V2RayServiceListener) o, (NavHostSource) o1);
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
