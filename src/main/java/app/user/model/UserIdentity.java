/*
 * Immutable pair of an onesignalId and an externalId; toJSONObject writes both under keys named
 * after the fields.
 */
package app.user.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserIdentity {
   private final String externalId;
   private final String onesignalId;

   /**
    * The constructor takes onesignalId first, then externalId, the reverse of the field order.
    */
   public UserIdentity(String onesignalId, String externalId) {
      this.onesignalId = onesignalId;
      this.externalId = externalId;
   }

   public final String getExternalId() {
      return this.externalId;
   }

   public final String getOnesignalId() {
      return this.onesignalId;
   }

   public final JSONObject toJSONObject() throws JSONException {
      // In org.json, put with a null value removes the key, so a null id is absent from the
      // output.
      return (new JSONObject()).put("onesignalId", this.onesignalId).put("externalId", this.externalId);
   }
}
