/*
 * Reads typed values from a NetRequest's attributes through three private keys and casts each
 * lookup to the expected type. requestOptionsOf and methodOf throw ClassCastException if an entry
 * of another type is stored under their key. Because the keys are private, only these methods can
 * look up those entries.
 */
package app.net2;

import android.support.v4.media.session.CastHelper;

import attrs.AttributeLookup;
import attrs.AttributeMap;

import netrequest.NetRequest;

public abstract class RequestAttributes {
   private static final AttributeMap.Key METHOD_KEY = new AttributeMap.Key("GET");
   private static final AttributeMap.Key OPTIONS_KEY = new AttributeMap.Key(MonitorBackgroundActionRequestCmd.DEFAULT);
   private static final AttributeMap.Key BODY_KEY = new AttributeMap.Key(null);

   // the body value is looked up but never handed back
   public static final MonitorConnectToServerEventsCmd bodyOf(NetRequest request) {
      CastHelper.checkValue(AttributeLookup.get(request, BODY_KEY));
      return null;
   }

   public static final MonitorBackgroundActionRequestCmd requestOptionsOf(NetRequest request) {
      return (MonitorBackgroundActionRequestCmd)AttributeLookup.get(request, OPTIONS_KEY);
   }

   public static final String methodOf(NetRequest request) {
      return (String)AttributeLookup.get(request, METHOD_KEY);
   }
}
