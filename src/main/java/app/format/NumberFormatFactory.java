package app.format;

import app.format2.ProviderHolder;

import util.time.FormatDataSource;

public abstract class NumberFormatFactory {
   /**
    * Builds a new adapter around the data source on every call; nothing is cached.
    */
   public static final ProviderHolder create(ProviderHolder.Companion model, FormatDataSource dataSource) {
      return new DataSourceAdapter(dataSource);
   }
}
