/*
 * Single-method callback; DismissClickListener passes one to Balloon.onDismissClick.
 */
package ui.balloon;

public interface CancelListener {
    void onCancel();
}
