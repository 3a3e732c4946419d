package ui.balloon;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final Balloon balloon;
    private final CancelListener cancelListener;

    public DismissClickListener(CancelListener cancelListener, Balloon balloon) {
        this.cancelListener = cancelListener;
        this.balloon = balloon;
    }

    @Override
    public final void onClick(View view) {
        // Hands the click to Balloon.onDismissClick with the cancel listener as its first argument.
        Balloon.onDismissClick(cancelListener, balloon, view);
    }
}
