/*
 * Wraps the given LocaleStore in a DataSourceAdapter and returns it as a ProviderHolder.
 */
package app.format;

import app.format2.ProviderHolder;

import util.time.LocaleStore;

public abstract class NumberFormatFactory {
   public static final ProviderHolder create(ProviderHolder.Holder model, LocaleStore dataSource) {
      return new DataSourceAdapter(dataSource);
   }
}
