/*
 * Contract with setters for a language string and a HelpLink configuration.
 */
package app.locale;

import support.diagnostics.HelpLink;

public interface LocaleSettings {
   void setLanguage(String language);

   void setConfiguration(HelpLink helpLink);
}
