/*
 * Single-method contract that turns a StartScreen into a descriptive String.
 */
package app.handler3;

import app.fenteno.entities.StartScreen;

public interface TitleFormatter {
    String describe(StartScreen screen);
}
