/*
 * Singleton ReplaceHandler that starts SuperProtoService using the host's context and the
 * command's config. handle and invoke both cast their two arguments to ConnectSuperCmd and
 * NavHostSource and call start, so other types throw ClassCastException. Any two instances are
 * equal, and hash code and name are fixed.
 */
package app.superservice;

import com.quarato.feature.vpn.superproto.presentation.SuperProtoService;

import app.router.BannerContent;
import app.router.WaitRequest;
import app.router.ReplaceHandler;
import navigation.host.NavHostSource;
import kotlin.Unit;
import superprotocol.ConnectSuperCmd;

public final class StartSuperServiceLauncher implements ReplaceHandler {
           public static final StartSuperServiceLauncher instance  ;

        private StartSuperServiceLauncher(){}
    public void start(ConnectSuperCmd arg, NavHostSource owner) {
         // The config is read from the command at call time; nothing is kept in this singleton
         // after the call.
         SuperProtoService.Companion.start(owner.getContext(), arg.getConfig());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StartSuperServiceLauncher)) {
            return false;
        }
        return true;
    }

    @Override
    public void handle(BannerContent args, WaitRequest host) {
        // handle returns nothing, while invoke runs the same start and returns Unit.INSTANCE.
        start((ConnectSuperCmd) args, (NavHostSource) host);
    }

    @Override
    public int hashCode() {
        return 1679202948;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // Same effect as launch, but also returns Unit.INSTANCE to the caller.
        start((ConnectSuperCmd) o, (NavHostSource) o1);
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return "StartSuperServiceLauncher";
    }

    static{
        instance=new StartSuperServiceLauncher() ;
    }
}
