/*
 * Runnable that calls dismiss on the Balloon given at construction each time it runs.
 */
package ui.balloon;

public final class BalloonDismissTask implements Runnable {
    private final Balloon balloon;

    public BalloonDismissTask(Balloon balloon) {
        this.balloon = balloon;
    }

    @Override
    public final void run() {
        this.balloon.dismiss();
    }
}
