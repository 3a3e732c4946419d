/*
 * Helpers that read string resources from a Fragment, either in a chosen language or in the
 * context's current one.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

import java.util.Locale;

public abstract class LocaleUtils {
   public static final String getLocalizedString(Fragment $this$getLocalizedString, String language, int stringResId) {
      Context currentContext = $this$getLocalizedString.requireContext();
      // Copies the configuration so that setting the locale leaves the fragment's own resources
      // unchanged; createConfigurationContext then resolves strings in that language.
      Configuration config = new Configuration(currentContext.getResources().getConfiguration());
      config.setLocale(new Locale(language));
      Context localizedContext = currentContext.createConfigurationContext(config);
      CharSequence text = localizedContext.getText(stringResId);
      return text.toString();
   }

   // Bit 0 of the mask selects English as the default language.
   public static String getLocalizedString$default(Fragment fragment, String language, int stringResId, int mask, Object marker) {
      if ((mask & 1) != 0) {
         language = Locale.ENGLISH.getLanguage();
      }

      return getLocalizedString(fragment, language, stringResId);
   }

   /**
    * Uses the attached context as it is, so the string follows its current locale; requireContext
    * throws if the fragment is detached.
    */
   public static final String getString2(Fragment $this$getString2, int resId) {
      return $this$getString2.requireContext().getString(resId);
   }
}
