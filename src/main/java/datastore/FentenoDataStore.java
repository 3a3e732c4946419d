package datastore;

import app.functional.Query;

/**
 * Singleton. equals treats every FentenoDataStore as equal and hashCode is fixed, so the two
 * stay consistent.
 */
public final class FentenoDataStore
    implements Query
{
    public static final FentenoDataStore INSTANCE = new FentenoDataStore();

    private FentenoDataStore()
    {
    }

    @Override
    public String toString()
    {
        return "FentenoDataStore";
    }

    @Override
    public int hashCode()
    {
        return -1726960814;
    }

    @Override
    public boolean equals(Object other)
    {
        if ( this == other)
        {
            return true;
        }
        if ( !(other instanceof FentenoDataStore) )
        {
            return false;
        }
        return true;
    }
}
