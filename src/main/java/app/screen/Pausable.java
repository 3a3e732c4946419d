/*
 * Contract with two no-argument calls, start and stop, each returning nothing.
 */
package app.screen;

public interface Pausable {
    void start();

    void stop();
}
