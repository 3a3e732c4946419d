/*
 * Callback that receives each VpnAction event through a single onEvent method.
 */
package app.providers;

import app.vpn.VpnAction;

public interface EventListener2 {

  void onEvent(VpnAction event);
}
