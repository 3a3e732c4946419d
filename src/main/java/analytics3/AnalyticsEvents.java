/*
 * Builds the fixed set of analytics events the program records: screen start and stop, load time,
 * item selection, share and button click. Every event name and param key passes through
 * NameValidator.validateName, and every string value through AnalyticsStringData.checkLength,
 * before Event.factory wraps them. A name outside the 1 to 40 character range therefore throws
 * IllegalArgumentException instead of producing an event. Multi-param events validate their list
 * with AnalyticsExtras.validateExtras directly, and single-param events reach it inside
 * createWithParam.
 */
package analytics3;

import kotlin.collections.CollectionsKt;

import java.util.List;


public abstract class AnalyticsEvents {
   /**
    * Passing null params with mask 2 makes createDefault substitute the default extras, so screen
    * events carry no params of their own.
    */
   public static final Event screenStart() {
      return Event.EventFactory.createDefault(Event.factory, NameValidator.validateName("screen_start"), (List)null, 2, (Object)null);
   }

   public static final Event screenStop() {
      return Event.EventFactory.createDefault(Event.factory, NameValidator.validateName("screen_stop"), (List)null, 2, (Object)null);
   }

   public static final Event loadTime(String itemId, long value) {
      // Each name and string value is checked on every call, so a bad itemId throws before the
      // event is built. value is the load time in milliseconds.
      return Event.factory.create(NameValidator.validateName("load_time"), AnalyticsExtras.validateExtras(CollectionsKt.listOf(new Param[]{Param.factory.ofString(NameValidator.validateName("item_id"), AnalyticsStringData.checkLength(itemId)), Param.factory.ofLong(NameValidator.validateName("value"), value)})));
   }

   /**
    * Param keys here are checked against the name limit of up to 40 characters, not the
    * 32-character key limit.
    */
   public static final Event selectItem(String name) {
      return Event.factory.createWithParam(NameValidator.validateName("select_item"), Param.factory.ofString(NameValidator.validateName("name"), AnalyticsStringData.checkLength(name)));
   }

   public static final Event share(String contentType, String itemId, String method) {
      return Event.factory.create(NameValidator.validateName("share"), AnalyticsExtras.validateExtras(CollectionsKt.listOf(new Param[]{Param.factory.ofString(NameValidator.validateName("content_type"), AnalyticsStringData.checkLength(contentType)), Param.factory.ofString(NameValidator.validateName("item_id"), AnalyticsStringData.checkLength(itemId)), Param.factory.ofString(NameValidator.validateName("method"), AnalyticsStringData.checkLength(method))})));
   }

   public static final Event buttonClick(String name) {
      return Event.factory.createWithParam(NameValidator.validateName("button_click"), Param.factory.ofString(NameValidator.validateName("name"), AnalyticsStringData.checkLength(name)));
   }
}
