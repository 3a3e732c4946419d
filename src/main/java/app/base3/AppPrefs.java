/*
 * Static getters and setters over the shared PrefsStore for flags, debug settings and cached IP
 * lookup JSON, plus a country resolver. getCountryCode tries a stored test override, then the SIM
 * or network country, then the cached IP records, then the default locale, and keeps the first
 * non-empty value. Each call parses the IP records afresh from stored JSON, using a Json instance
 * obtained through Koin; a parse failure is printed and treated as no data. Getters and setters
 * share key strings, so both sides must use the same key.
 */
package app.base3;

import common.AppContextHolder;
import common.PrefsStore;

import org.koin.java.KoinJavaComponent;

import kotlin.Lazy;

import kotlinx.serialization.json.Json;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.free.base.bean.IPApiBean;
import com.free.base.bean.IPBean;

import java.util.Locale;

public abstract class AppPrefs {
   public static boolean isFirstOpen() {
      // Returns true when the key has never been written; the other boolean getters here use the
      // store's single-argument form instead.
      return PrefsStore.getInstance().getBoolean("key_guide_first_open", true);
   }

   public static boolean isLanguageChangeAdLoad() {
      return PrefsStore.getInstance().getBoolean("key_force_load_adparam3_when_language_change");
   }

   public static String getLastIpApiJson() {
      return PrefsStore.getInstance().getString("pref_last_ip_api_key_3");
   }

   /**
    * Prefers the country from the IP info record and uses the IP API record's country code only
    * when the first is null or empty; returns null when neither has one.
    */
   public static String resolveCountry() {
      IPBean ipBean = getIpBean();
      String country = null;
      if(ipBean != null) {
         country = ipBean.getCountry();
      }

      if(TextUtils.isEmpty(country)) {
         IPApiBean ipApiBean = getIpApiBean();
         if(ipApiBean != null) {
            country = ipApiBean.getCountryCode();
         }
      }

      return country;
   }

   public static String getLastIpInfoJson() {
      return PrefsStore.getInstance().getString("pref_last_ip_info_key_3");
   }

   public static boolean isLoadTestAds() {
      return PrefsStore.getInstance().getBoolean("key_load_test_ads");
   }

   public static boolean isLongPressAdsStatus() {
      return PrefsStore.getInstance().getBoolean("key_long_press_show_ads_status");
   }

   public static boolean isNotSpend() {
      return PrefsStore.getInstance().getBoolean("key_not_spend");
   }

   public static boolean isNotSpendLoadSuccess() {
      return PrefsStore.getInstance().getBoolean("key_not_spend_load_success");
   }

   public static int getShowMsgIntervalDebug() {
      return PrefsStore.getInstance().getInt("key_show_msg_interval_debug");
   }

   public static String getSimCountry() {
      TelephonyManager tm = (TelephonyManager) AppContextHolder.getContext().getSystemService("phone");
      if (tm != null) {
         String simCountry = tm.getSimCountryIso();
         // Only a two-letter value is accepted, and it is upper-cased with the English locale, so
         // "us" becomes "US".
         if (!TextUtils.isEmpty(simCountry) && simCountry.length() == 2) {
            return simCountry.toUpperCase(Locale.ENGLISH);
         }

         // The network country is read only when the phone type is not 2; otherwise an unusable
         // SIM value leads straight to null.
         if (tm.getPhoneType() != 2) {
            simCountry = tm.getNetworkCountryIso();
            if (!TextUtils.isEmpty(simCountry) && simCountry.length() == 2) {
               return simCountry.toUpperCase(Locale.ENGLISH);
            }
         }
      }
      return null;
   }

   public static String getSplitExcludedPackages() {
      return PrefsStore.getInstance().getString("key_split_excluded_packages");
   }

   public static String getUserCountryTest() {
      return PrefsStore.getInstance().getString("key_user_country_test");
   }

   /**
    * For example, with no test override and a SIM reporting "de", the result is "DE" and neither
    * IP record is read. TextUtils.isEmpty treats null and "" alike at every step.
    */
   public static String getCountryCode() {
      String country = getUserCountryTest();
      if (TextUtils.isEmpty(country)) {
         country = getSimCountry();
      }

      if (TextUtils.isEmpty(country)) {
         country = resolveCountry();
      }

      if (TextUtils.isEmpty(country)) {
         // Last fallback; the result can still be empty when the default locale carries no
         // country.
         country = Locale.getDefault().getCountry();
      }

      return country;
   }

   public static IPApiBean getIpApiBean() {
      // The injection is lazy, so the Json instance is resolved only when there is stored text to
      // parse.
      Lazy<Json> jsonLazy = KoinJavaComponent.inject(Json.class);

      try {
         String v = getLastIpApiJson();
         IPApiBean result;
         if(!TextUtils.isEmpty(v)) {
            result = IPApiBean.Companion.fromJson(jsonLazy.getValue(), v);
         } else {
            result = null;
         }

         return result;
      }  catch(Exception ex) {
         ex.printStackTrace();
      }

      return null;
   }

   /**
    * Follows the same flow as getIpApiBean for the IP info record: empty stored text or any
    * exception gives null.
    */
   public static IPBean getIpBean() {
      IPBean bean = null;
      Lazy<Json> jsonLazy = KoinJavaComponent.inject(Json.class);

      try {
         String v = getLastIpInfoJson();
         IPBean result;
         if(!TextUtils.isEmpty(v)) {
            result = IPBean.Companion.fromJson(jsonLazy.getValue(), v);
         } else {
            result = null;
         }

         return result;
      } catch(Exception ex) {
         ex.printStackTrace();
      }

      return bean;
   }

   public static void setForceLoadAdParamWhenLanguageChange(boolean value) {
      PrefsStore.getInstance().putBoolean("key_force_load_adparam3_when_language_change", value);
   }

   public static void setLoadTestAds(boolean value) {
      PrefsStore.getInstance().putBoolean("key_load_test_ads", value);
   }

   public static void setLongPressAdsStatus(boolean value) {
      PrefsStore.getInstance().putBoolean("key_long_press_show_ads_status", value);
   }

   public static void setShowMsgIntervalDebug(int value) {
      PrefsStore.getInstance().putInt("key_show_msg_interval_debug", value);
   }

   public static void setSplitExcludedPackages(String value) {
      PrefsStore.getInstance().putString("key_split_excluded_packages", value);
   }

   public static void setUserCountryTest(String value) {
      PrefsStore.getInstance().putString("key_user_country_test", value);
   }
}
