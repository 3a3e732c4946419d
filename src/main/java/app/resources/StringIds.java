package app.resources;

/**
 * Integer string resource identifiers for the purchase messages.
 */
public abstract class StringIds {
   public static final int noPurchases = 2132017946;
   public static final int purchaseDatePrefix = 2132019131;
   public static final int currentPlanMessage = 2132017976;
}
