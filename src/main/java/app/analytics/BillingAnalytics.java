/*
 * Turns billing screen clicks, store connection and product query outcomes, and subscription
 * purchase results into AnalyticsLogger.INSTANCE.logEvent calls with fixed event names. Most
 * public methods log one constant name. trackSubsSuccess and trackSubsFailed choose a private
 * helper by plan length (year first, then month, otherwise week), and that helper uses
 * isNewSubscription to pick between a start name and an upgrade or downgrade name. The two
 * result-code methods attach the integer code as text under "code" in a Bundle. No state is kept
 * between calls, so the methods can be called in any order.
 */
package app.analytics;

import android.os.Bundle;

import kotlin.Unit;

/**
 * Maps billing screen actions and purchase results to fixed event names on
 * AnalyticsLogger.INSTANCE. Renaming a string starts a new event series in the collected data.
 */
public final class BillingAnalytics {
   /**
    * A year plan failure logs the start event when isNewSubscription is true and the upgrade event
    * when it is false.
    */
   private final void trackYearFailed(boolean isNewSubscription) {
      if(isNewSubscription) {
         AnalyticsLogger.INSTANCE.logEvent("v2_billing_subs_start_year_failed");
      } else {
         AnalyticsLogger.INSTANCE.logEvent("v2_billing_subs_upgrade_year_failed");
      }

   }

   private final void trackYearSuccess(boolean isNewSubscription) {
      if(isNewSubscription) {
         AnalyticsLogger.INSTANCE.logEvent("v2_billing_subs_start_year_success");
      } else {
         AnalyticsLogger.INSTANCE.logEvent("v2_billing_subs_upgrade_year_success");
      }

   }

   /**
    * The caller's string is passed straight through as the event name with no parameters; only
    * trackCustomEvent reaches this method.
    */
   private final void trackEvent(String event) {
      AnalyticsLogger.INSTANCE.logEvent(event);
   }

   private final void trackMonthFailed(boolean isNewSubscription) {
      if(isNewSubscription) {
         AnalyticsLogger.INSTANCE.logEvent("v2_billing_subs_start_month_failed");
      } else {
         AnalyticsLogger.INSTANCE.logEvent("v2_billing_subs_upgrade_month_failed");
      }

   }

   private final void trackMonthSuccess(boolean isNewSubscription) {
      if(isNewSubscription) {
         AnalyticsLogger.INSTANCE.logEvent("v2_billing_subs_start_month_success");
      } else {
         AnalyticsLogger.INSTANCE.logEvent("v2_billing_subs_upgrade_month_success");
      }

   }

   /**
    * Unlike the year and month helpers, the non-new case here uses a downgrade name, so a switch
    * to a week plan is counted apart from upgrades.
    */
   private final void trackWeekFailed(boolean isNewSubscription) {
      if(isNewSubscription) {
         AnalyticsLogger.INSTANCE.logEvent("v2_billing_subs_start_week_failed");
      } else {
         AnalyticsLogger.INSTANCE.logEvent("v2_billing_subs_downgrade_week_failed");
      }

   }

   private final void trackWeekSuccess(boolean isNewSubscription) {
      if(isNewSubscription) {
         AnalyticsLogger.INSTANCE.logEvent("v2_billing_subs_start_week_success");
      } else {
         AnalyticsLogger.INSTANCE.logEvent("v2_billing_subs_downgrade_week_success");
      }

   }

   public final void trackClickBack() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_click_back_btn");
   }

   public final void trackClickGetPremium() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_click_get_premium");
   }

   public final void trackClickMonthSubs() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_click_month_subs");
   }

   public final void trackClickRestore() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_click_restore");
   }

   public final void trackClickTerms() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_click_terms");
   }

   public final void trackClickPrivacy() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_click_privacy");
   }

   public final void trackClickManage() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_click_manage");
   }

   public final void trackClickNoThanks() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_click_no_thanks");
   }

   /**
    * Logs any event name the caller gives; nothing here checks it against the fixed names, so a
    * misspelled name starts its own series.
    */
   public final void trackCustomEvent(String event) {
      this.trackEvent(event);
   }

   public final void trackClickWeekSubs() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_click_week_subs");
   }

   public final void trackClickYearSubs() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_click_year_subs");
   }

   public final void trackIapPageDestroy() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_iap_page_destroy");
   }

   public final void trackIapPageFinish() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_iap_page_finish");
   }

   /**
    * The failing result code travels as a string parameter, so one event name covers every non-ok
    * code; for example, code 7 is sent as "7" under the key "code".
    */
   public final void trackPurchaseUpdateNotOk(int code) {
      AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
      Bundle bundle = new Bundle();
      bundle.putString("code", String.valueOf(code));
      Unit unit = Unit.INSTANCE;
      logger.logEvent("v2_billing_purchase_update_result_not_ok", bundle);
   }

   public final void trackPurchaseUpdateOk() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_purchase_update_result_ok");
   }

   public final void trackServiceAvailable() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_service_available");
   }

   public final void trackServiceUnavailable() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_service_unavailable");
   }

   public final void trackSkuEmpty() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_sku_empty");
   }

   /**
    * Built the same way as trackPurchaseUpdateNotOk: one fixed event name, with the code stored as
    * text under "code".
    */
   public final void trackSkuResultNotOk(int code) {
      AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
      Bundle bundle = new Bundle();
      bundle.putString("code", String.valueOf(code));
      Unit unit = Unit.INSTANCE;
      logger.logEvent("v2_billing_sku_result_not_ok", bundle);
   }

   public final void trackSkuResultOk() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_sku_result_ok");
   }

   public final void trackSkuSuccess() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_sku_success");
   }

   public final void trackSubsAlreadyOwned() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_subs_already_owned");
   }

   /**
    * Year takes priority over month when both flags are true, and with both false the week helper
    * runs. For example, (false, true, false) reaches trackMonthFailed and logs the upgrade month
    * failure.
    */
   public final void trackSubsFailed(boolean isYear, boolean isMonth, boolean isNewSubscription) {
      if(isYear) {
         this.trackYearFailed(isNewSubscription);
      } else if(isMonth) {
         this.trackMonthFailed(isNewSubscription);
      } else {
         this.trackWeekFailed(isNewSubscription);
      }

   }

   /**
    * Mirrors trackSubsFailed, checking year first, then month, with week as the fallback; for
    * example, (true, true, true) logs the year start success.
    */
   public final void trackSubsSuccess(boolean isYear, boolean isMonth, boolean isNewSubscription) {
      if(isYear) {
         this.trackYearSuccess(isNewSubscription);
      } else if(isMonth) {
         this.trackMonthSuccess(isNewSubscription);
      } else {
         this.trackWeekSuccess(isNewSubscription);
      }

   }

   public final void trackUpgradeConfirm() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_upgrade_confirm");
   }

   /**
    * Checks year, then month, as the purchase methods do, but when neither flag is set it falls
    * back to the downgrade month name, not a week name. No new-subscription flag is taken.
    */
   public final void trackUpgradeOrDowngrade(boolean isYear, boolean isMonth) {
      String event;
      if(isYear) {
         event = "v2_billing_upgrade_year";
      } else if(isMonth) {
         event = "v2_billing_upgrade_month";
      } else {
         event = "v2_billing_downgrade_month";
      }

      AnalyticsLogger.INSTANCE.logEvent(event);
   }

   public final void trackVipExist() {
      AnalyticsLogger.INSTANCE.logEvent("v2_billing_vip_exist");
   }
}
