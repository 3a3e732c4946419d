/*
 * Builds a LatLng location from a coordinate's latitude and longitude; a null coordinate throws a
 * NullPointerException.
 */
package app.purchase4;

import feature.ping.ClusterCoordinate;

import location.LatLng;
import location.Location;

public abstract class ProductConverter {
    public static final Location convert(ClusterCoordinate coordinate) {
        return new LatLng(coordinate.getLatitude(), coordinate.getLongitude());
    }
}
