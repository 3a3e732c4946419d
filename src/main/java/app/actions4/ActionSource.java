package app.actions4;

import kotlinx.datetime.Instant;

/**
 * Pairs a run method with a getter for an Instant result.
 */
public interface ActionSource {
    Instant getResult();

    void run();
}
