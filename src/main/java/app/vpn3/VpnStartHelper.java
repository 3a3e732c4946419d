/*
 * Asks a ServiceStarter to run the VPN control service with either a stop-connection or a
 * start-connection action. A stop carries an empty extras bundle. A start carries a bundle built
 * for a manual user start, tagged with a background-start reason. The service's running state is
 * read first and passed along with the service class.
 */
package app.vpn3;

import android.os.Bundle;

import app.info2.ServiceStarter;
import app.service.command.ServiceCommand.StartConnection.ConnectionStartReason;
import app.vpn.helper.VpnLaunchHelper;
import com.quarato.feature.vpn.connection.presentation.VpnControlService;

public abstract class VpnStartHelper {
    public static final void startOrStopVpn(ServiceStarter serviceStarter, boolean isStop) {
        boolean isServiceRunning = VpnControlService.Companion.isServiceRunning();
        String action = isStop ? "com.quarato.ACTION_STOP_CONNECTION" : "com.quarato.ACTION_START_CONNECTION";
        Bundle extras = isStop ? Bundle.EMPTY : VpnLaunchHelper.INSTANCE.bundleForReason(ConnectionStartReason.USER_MANUAL, "reason_background_start");
        serviceStarter.startBackgroundService(isServiceRunning, VpnControlService.class, action, extras);
    }
}
