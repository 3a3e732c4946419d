/*
 * Listener called with a StartConnection ConnectionStartReason from the service commands.
 */
package app.providers;

import app.service.command.ServiceCommand;

public interface UpdateListener {

  void onUpdate(ServiceCommand.StartConnection.ConnectionStartReason reason);
}
