/*
 * Fragment base whose resumed field is true only between onResume and onPause. On every onStop it
 * calls assertNotRestricted, which throws whenever isRestricted returns true; isRestricted returns
 * false unless a subclass overrides it.
 */
package app.base3;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
   protected boolean resumed;

   protected void assertNotRestricted() {
      if (this.isRestricted()) {
         throw null;
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      this.resumed = false;
   }

   @Override
   public void onResume() {
      super.onResume();
      this.resumed = true;
   }

   @Override
   public void onStop() {
      super.onStop();
      this.assertNotRestricted();
   }

   protected boolean isRestricted() {
      return false;
   }
}
