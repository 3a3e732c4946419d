/*
 * Describes a keyed param whose data is either a string or a long, always built as
 * AnalyticsExtraImpl by the single ParamFactory. The static ofString and ofLong only forward to
 * that factory, so both call styles yield the same objects. Neither checks the key or the data;
 * callers such as AnalyticsEvents validate before building.
 */
package analytics3;

public interface Param {
   ParamFactory factory = ParamFactory.factory;

   String getKey();

   Object getData();

   static Param ofString(String key, String data) {
      return factory.ofString(key, data);
   }

   static Param ofLong(String key, long data) {
      return factory.ofLong(key, data);
   }

   public static final class ParamFactory {
      static final ParamFactory factory = new ParamFactory();

      private ParamFactory() {
      }

      public final Param ofString(String key, String data) {
         return new AnalyticsExtraImpl(key, data);
      }

      public final Param ofLong(String key, long data) {
         return new AnalyticsExtraImpl(key, data);
      }
   }
}
