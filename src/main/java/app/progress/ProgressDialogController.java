/*
 * Shows and dismisses progress dialog fragments by tag, so each tag has at most one dialog in a
 * fragment manager. Both methods fall back to state-loss variants when the manager rejects the
 * normal call.
 */
package app.progress;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class ProgressDialogController {

    public final void showDialog(FragmentManager manager, String title, boolean cancelable, String tag) {
        // If a fragment with this tag already exists, nothing is shown, so repeated calls don't
        // stack dialogs.
        if (manager.findFragmentByTag(tag) == null) {
            DialogFragment progress = ProgressDialogFragment.Companion.newInstance(title, cancelable);

            try {
                progress.show(manager, tag);
            } catch (IllegalStateException e) {
                manager.beginTransaction().add(progress, tag).commitAllowingStateLoss();
            }
        }

    }


    public final void dismissDialog(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        // Only a ProgressDialogFragment is dismissed. Any other fragment under the same tag is
        // left in place.
        DialogFragment progress = (DialogFragment) ((fragment instanceof ProgressDialogFragment) ? fragment : null);
        if (progress != null) {

            try {
                progress.dismiss();
            } catch (IllegalStateException e) {
                // dismiss fails after the state is saved, so this variant removes the dialog
                // without that check.
                progress.dismissAllowingStateLoss();
            }

        }
    }

    private ProgressDialogController() {
    }

    public static final ProgressDialogController instance = new ProgressDialogController();
}
