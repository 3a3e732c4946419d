/*
 * Reducer carrying one serverId and returning a ServersState copy with that id in the ninth copy
 * argument, the slot other reducers fill from getActualCountryCode, with every other field kept.
 */
package app.reducers2;

import app.connect3.ServersState;

import app.functional.UnaryFunction;

public final class SetServerIdUpdate implements UnaryFunction {
    private final String serverId;

    public SetServerIdUpdate(String serverId) {
        this.serverId = serverId;
    }

    public ServersState reduce(ServersState state) {
        return state.copy(state.getServersData(), state.getCurrentMode(), state.getCurrentServer(), state.getCurrentVipServer(), state.getConnectedServer(), state.isUsingVipServer(), state.isVipState(), state.getHistoryServers(), this.serverId, state.getLoadCount());
    }

    @Override
    public Object invoke(Object o) {
        return reduce((ServersState) o);
    }
}
