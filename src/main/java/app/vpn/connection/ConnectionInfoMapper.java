/*
 * Converts PreConnectionParams into a FailedAttempt, copying each field across in constructor
 * order.
 */
package app.vpn.connection;

public abstract class ConnectionInfoMapper {
    public static final FailedAttempt toConnectionInfo(PreConnectionParams preConnectionParams) {
        // The auto-selected flag becomes AUTO_PICKED when true and MANUAL when false; the last
        // argument is always null, and the argument order must match FailedAttempt's constructor.
        return new FailedAttempt(preConnectionParams.getAlias(), preConnectionParams.getLoad(), preConnectionParams.getCountry(), preConnectionParams.getCountryName(), preConnectionParams.getHost(), preConnectionParams.getPingTime(), preConnectionParams.getDistanceKm(), preConnectionParams.isPremium(), preConnectionParams.getPort(), preConnectionParams.getConnectProtocol(), preConnectionParams.getAttemptedAt(), preConnectionParams.getReason(), preConnectionParams.isAutoSelectedServer() ? ConsentPresenceCheck.AUTO_PICKED : ConsentPresenceCheck.MANUAL, null);
    }
}
