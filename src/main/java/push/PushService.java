package push;

/**
 * The VPN control service's own side that the connection commands' scope (app.connect.params.ConnectionCommandScope)
 * holds: StopServiceCmd stops the service through it.
 */
public interface PushService {
    void stop();
}
