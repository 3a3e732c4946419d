/*
 * Stateless singleton Query value. equals treats any StreaksStore as equal, the hash is a fixed
 * constant, and toString gives the class name.
 */
package app.streaks;

import app.functional.Query;

public final class StreaksStore implements Query {

  public static final StreaksStore INSTANCE = new StreaksStore();

  private StreaksStore() {}

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof StreaksStore)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return -748908165;
  }

  @Override
  public String toString() {
    return "StreaksStore";
  }
}
