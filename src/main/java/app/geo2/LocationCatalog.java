/*
 * Holds a fixed lookup table from location names to ClusterCoordinate points. The table is built
 * once when the class is initialised and read through one static getter. Keys mix United States
 * cities, states and countries, written in CamelCase without spaces, such as NewYork,
 * CzechRepublic and WashingtonDC. They must match exactly, since map lookup compares strings with
 * equals and is case-sensitive. The class is abstract and has only static members, so it is used
 * without an instance.
 */
package app.geo2;

import java.util.Map;

import feature.ping.ClusterCoordinate;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

public abstract class LocationCatalog {
   /**
    * Kotlin's mapOf over pairs keeps insertion order, so iteration follows the listing order,
    * which is alphabetical by key. A key listed twice would keep only its last value.
    */
   private static final Map<String, ClusterCoordinate> LOCATIONS;

   static {
      // Holds sixty-four entries. Each ClusterCoordinate takes latitude then longitude in decimal
      // degrees, so south and west are negative: Brazil is -14.235, -51.925 and London is 51.5074,
      // -0.1278. City entries carry four decimal places and country entries ten, and each state or
      // country is a single point. Adding a location means one more TuplesKt.to pair in this
      // array; inserting it in alphabetical place keeps iteration alphabetical.
      LOCATIONS = MapsKt.mapOf(new Pair[]{TuplesKt.to("Arizona", new ClusterCoordinate(33.7298, -111.4312)), TuplesKt.to("Atlanta", new ClusterCoordinate(33.7490, -84.3880)), TuplesKt.to("Australia", new ClusterCoordinate(-25.2743980000, 133.7751360000)), TuplesKt.to("Austria", new ClusterCoordinate(47.5162310000, 14.5500720000)), TuplesKt.to("Belgium", new ClusterCoordinate(50.5038870000, 4.4699360000)), TuplesKt.to("Boston", new ClusterCoordinate(42.3601, -71.0589)), TuplesKt.to("Brazil", new ClusterCoordinate(-14.2350040000, -51.9252800000)), TuplesKt.to("Buffalo", new ClusterCoordinate(42.8864, -78.8784)), TuplesKt.to("Canada", new ClusterCoordinate(56.1303660000, -106.3467710000)), TuplesKt.to("Charlotte", new ClusterCoordinate(35.2271, -80.8431)), TuplesKt.to("Chicago", new ClusterCoordinate(41.8781, -87.6298)), TuplesKt.to("Columbus", new ClusterCoordinate(39.9612, -82.9988)), TuplesKt.to("Croatia", new ClusterCoordinate(45.100000, 15.200000)), TuplesKt.to("CzechRepublic", new ClusterCoordinate(49.8174920000, 15.4729620000)), TuplesKt.to("Dallas", new ClusterCoordinate(32.7767, -96.7970)), TuplesKt.to("Denmark", new ClusterCoordinate(56.2639200000, 9.5017850000)), TuplesKt.to("Denver", new ClusterCoordinate(39.7392, -104.9903)), TuplesKt.to("Detroit", new ClusterCoordinate(42.3314, -83.0458)), TuplesKt.to("Finland", new ClusterCoordinate(61.9241100000, 25.7481510000)), TuplesKt.to("France", new ClusterCoordinate(46.2276380000, 2.2137490000)), TuplesKt.to("Germany", new ClusterCoordinate(51.1656910000, 10.4515260000)), TuplesKt.to("HongKong", new ClusterCoordinate(22.3964280000, 114.1094970000)), TuplesKt.to("Houston", new ClusterCoordinate(29.7604, -95.3698)), TuplesKt.to("Iceland", new ClusterCoordinate(64.9630510000, -19.0208350000)), TuplesKt.to("Ireland", new ClusterCoordinate(53.4129100000, -8.2438900000)), TuplesKt.to("Italy", new ClusterCoordinate(41.8719400000, 12.5673800000)), TuplesKt.to("Japan", new ClusterCoordinate(36.2048240000, 138.2529240000)), TuplesKt.to("KansasCity", new ClusterCoordinate(39.0997, -94.5786)), TuplesKt.to("LasVegas", new ClusterCoordinate(36.1699, -115.1398)), TuplesKt.to("London", new ClusterCoordinate(51.5074, -0.1278)), TuplesKt.to("LosAngeles", new ClusterCoordinate(34.0522, -118.2437)), TuplesKt.to("McAllen", new ClusterCoordinate(26.2034, -98.2300)), TuplesKt.to("Mexico", new ClusterCoordinate(23.6345010000, -102.5527840000)), TuplesKt.to("Miami", new ClusterCoordinate(25.7617, -80.1918)), TuplesKt.to("Milwaukee", new ClusterCoordinate(43.0389, -87.9065)), TuplesKt.to("Minneapolis", new ClusterCoordinate(44.9778, -93.2650)), TuplesKt.to("Netherlands", new ClusterCoordinate(52.1326330000, 5.2912660000)), TuplesKt.to("NewJersey", new ClusterCoordinate(40.0583, -74.4057)), TuplesKt.to("NewYork", new ClusterCoordinate(40.7128, -74.0060)), TuplesKt.to("Norway", new ClusterCoordinate(60.4720240000, 8.4689460000)), TuplesKt.to("Philadelphia", new ClusterCoordinate(39.9526, -75.1652)), TuplesKt.to("Phoenix", new ClusterCoordinate(33.4484, -112.0740)), TuplesKt.to("Poland", new ClusterCoordinate(51.9194380000, 19.1451360000)), TuplesKt.to("Portland", new ClusterCoordinate(45.5152, -122.6784)), TuplesKt.to("Portugal", new ClusterCoordinate(39.3998720000, -8.2244540000)), TuplesKt.to("Redding", new ClusterCoordinate(40.5865, -122.3917)), TuplesKt.to("Sacramento", new ClusterCoordinate(38.5816, -121.4944)), TuplesKt.to("SaltLakeCity", new ClusterCoordinate(40.7608, -111.8910)), TuplesKt.to("SanFrancisco", new ClusterCoordinate(37.7749, -122.4194)), TuplesKt.to("SanJose", new ClusterCoordinate(37.3382, -121.8863)), TuplesKt.to("SantaClara", new ClusterCoordinate(37.3541, -121.9552)), TuplesKt.to("Seattle", new ClusterCoordinate(47.6062, -122.3321)), TuplesKt.to("Serbia", new ClusterCoordinate(44.0165210000, 21.0058590000)), TuplesKt.to("Singapore", new ClusterCoordinate(1.3520830000, 103.8198360000)), TuplesKt.to("Slovakia", new ClusterCoordinate(48.6690260000, 19.6990240000)), TuplesKt.to("Spain", new ClusterCoordinate(40.4636670000, -3.7492200000)), TuplesKt.to("StLouis", new ClusterCoordinate(38.6270, -90.1994)), TuplesKt.to("Sweden", new ClusterCoordinate(60.1281610000, 18.6435010000)), TuplesKt.to("Switzerland", new ClusterCoordinate(46.8181880000, 8.2275120000)), TuplesKt.to("Tampa", new ClusterCoordinate(27.9506, -82.4572)), TuplesKt.to("Turkey", new ClusterCoordinate(38.9637450000, 35.2433220000)), TuplesKt.to("Ukraine", new ClusterCoordinate(48.3794330000, 31.1655800000)), TuplesKt.to("Virginia", new ClusterCoordinate(37.7693, -78.1700)), TuplesKt.to("WashingtonDC", new ClusterCoordinate(38.8951, -77.0364))});
   }

   /**
    * Returns the shared map itself rather than a copy, so every caller sees the same instance.
    */
   public static final Map<String, ClusterCoordinate> getLocations() {
      return LOCATIONS;
   }
}
