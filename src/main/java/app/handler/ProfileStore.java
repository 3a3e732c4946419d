package app.handler;

/**
 * The profile store that the connection commands' scope (app.connect.params.ConnectionCommandScope) holds: the last
 * pre-connection parameters, which UpdatePreConnectionParamsCmd and UpdateConnectionFailedAttemptIfNecessaryCmd write
 * (app.connection4.ConnectionStatusStore).
 */
public interface ProfileStore extends Processor {
}
