package app.media;

import parsing.ByteReader;

final class TrackHeaderBox implements TypedBox {

  public final int firstValue;
  public final int flags;
  public final int secondValue;
  public final int thirdValue;

  private TrackHeaderBox(int firstValue, int flags, int secondValue, int thirdValue) {
    this.firstValue = firstValue;
    this.flags = flags;
    this.secondValue = secondValue;
    this.thirdValue = thirdValue;
  }

  @Override
  public int getType() {
    return 1751742049;
  }

  /**
   * Parses the header values from the given reader.
   *
   * @param byteReader The header data to parse.
   * @return An instance of this class with the parsed values.
   */
  public static TrackHeaderBox parse(ByteReader byteReader) {
    int firstValue = byteReader.readInt();
    byteReader.skip(8);
    int flags = byteReader.readInt();
    int secondValue = byteReader.readInt();
    byteReader.skip(4);
    int thirdValue = byteReader.readInt();
    byteReader.skip(12);
    return new TrackHeaderBox(firstValue, flags, secondValue, thirdValue);
  }

  public boolean hasFlag() {
    return (flags & 0x10) == 0x10;
  }
}
