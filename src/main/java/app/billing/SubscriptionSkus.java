/*
 * Groups subscription product ids by billing period. A static initializer builds three fixed sets
 * from SubscriptionPlan product ids, and each predicate is a set-membership check. The monthly and
 * yearly sets take both a standard and a premium plan's id, so isMonth01Sku is true for either
 * monthly id; the weekly set takes one id, and an id in no set gives false from all three.
 */
package app.billing;

import java.util.Set;

import kotlin.collections.SetsKt;

import app.billing5.SubscriptionPlan;

public abstract class SubscriptionSkus {
   private static final Set WEEKLY_SKUS;
   private static final Set MONTH01_SKUS;
   private static final Set MONTH12_SKUS;

   static {
      WEEKLY_SKUS = SetsKt.setOf(SubscriptionPlan.SUBS_WEEKLY.getProductId());
      MONTH01_SKUS = SetsKt.setOf(new String[]{SubscriptionPlan.SUBS_MONTH01.getProductId(), SubscriptionPlan.SUBS_MONTH01_PREMIUM.getProductId()});
      MONTH12_SKUS = SetsKt.setOf(new String[]{SubscriptionPlan.SUBS_MONTH12.getProductId(), SubscriptionPlan.SUBS_MONTH12_PREMIUM.getProductId()});
   }

   public static final boolean isMonth01Sku(String productId) {
      return MONTH01_SKUS.contains(productId);
   }

   public static final boolean isMonth12Sku(String productId) {
      return MONTH12_SKUS.contains(productId);
   }

   public static final boolean isWeeklySku(String productId) {
      return WEEKLY_SKUS.contains(productId);
   }
}
