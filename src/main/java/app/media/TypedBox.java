package app.media;

interface TypedBox {

  /**
   * Returns the 32-bit type identifier for this box.
   *
   * @return a 32-bit integer which conventionally contains four ASCII characters
   */
  int getType();
}
