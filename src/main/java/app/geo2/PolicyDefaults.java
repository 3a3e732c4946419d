package app.geo2;

import rt.r_2;

import feature.ping.PingBucket;
import feature.ping.PingData;
import feature.ping.WeightPercent;

public abstract class PolicyDefaults {
   /**
    * Built once at class load and shared. The four listed buckets' weights sum to 100 (20 + 30 +
    * 25 + 25). The separate bucket carries 5, and the location table comes from LocationCatalog.
    */
   private static final PingData DEFAULT_POLICY;

   static {
      // The trailing null is the marker argument of the bucket constructor that takes an inline-class weight.
      DEFAULT_POLICY = new PingData(
         r_2.q(
            new PingBucket[]{
               new PingBucket(15, WeightPercent.requireValid(20), null),
               new PingBucket(15, WeightPercent.requireValid(30), null),
               new PingBucket(15, WeightPercent.requireValid(25), null),
               new PingBucket(15, WeightPercent.requireValid(25), null)
            }
         ),
         new PingBucket(20, WeightPercent.requireValid(5), null),
         LocationCatalog.getLocations()
      );
   }

   public static final PingData getDefaultPolicy() {
      return DEFAULT_POLICY;
   }
}
