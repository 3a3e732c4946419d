package app.connection4;

/** The server list that the connection commands' scope (app.connect.params.ConnectionCommandScope) holds; no command in the build reads it. */
public interface ServerList {
}
