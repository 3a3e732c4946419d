package app.actions4;

import app.time.Instant2;

/**
 * Pairs a run method with a getter for an Instant2 result.
 */
public interface ActionSource {
    Instant2 getResult();

    void run();
}
