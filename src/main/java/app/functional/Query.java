package app.functional;

/**
 * Key of one stored state (a data store); implementations are singletons compared by identity.
 */
public interface Query {
}
