package app.handler;

/** The profile store that the connection commands' scope (app.connect.params.ConnectionCommandScope) holds; no command in the build reads it. */
public interface ProfileStore {
}
