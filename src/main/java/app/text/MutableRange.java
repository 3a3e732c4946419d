/*
 * Mutable pair of int bounds with no check that start <= end. TextScanner reads both bounds and
 * moves start forward in place as it consumes text.
 */
package app.text;

public final class MutableRange {

  private int start;
  private int end;

  public final int getEnd() {
    return end;
  }

  public final int getStart() {
    return start;
  }

  public final void setEnd(int value) {
    end = value;
  }

  public final void setStart(int value) {
    start = value;
  }

  public String toString() {
    return "MutableRange(start=" + start + ", end=" + end + ")";
  }

  public MutableRange(int start, int end) {
    this.start = start;
    this.end = end;
  }
}
