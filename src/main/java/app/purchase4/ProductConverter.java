package app.purchase4;

import feature.ping.ClusterCoordinate;

import geo.GeoPoint;
import geo.LatLng;

public abstract class ProductConverter {
    /**
     * Latitude goes first, then longitude. No range check is made.
     */
    public static final GeoPoint convert(ClusterCoordinate coordinate) {
        return new LatLng(coordinate.getLatitude(), coordinate.getLongitude());
    }
}
