/*
 * Int resource id constants for a location permission title and message; the class cannot be
 * instantiated.
 */
package app.strings;

public final class LocationStrings {
   public static final int location_permission_missing_message = 2132018108;
   public static final int location_permission_missing_title = 2132018109;

   private LocationStrings() {
   }
}
