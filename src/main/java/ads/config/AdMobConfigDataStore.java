/*
 * Stateless singleton Query whose class initializer builds the one shared instance. It has a fixed
 * hash code and name.
 */
package ads.config;

import app.functional.Query;

public final class AdMobConfigDataStore implements Query {
    public static final  AdMobConfigDataStore instance  ;

    private AdMobConfigDataStore(){}

    static {
        instance= new AdMobConfigDataStore() ;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any other AdMobConfigDataStore is equal, so equality never depends on identity.
        if (!(o instanceof AdMobConfigDataStore)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -1098444412;
    }

    @Override
    public String toString() {
        return "AdMobConfigDataStore";
    }
}
