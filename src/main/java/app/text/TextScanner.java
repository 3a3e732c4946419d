/*
 * Scans a CharSequence inside the window held by a MutableRange, using kotlin.text.a_2.c as the
 * character test. findWordEnd finds the first index in [start, end) that passes the test, or end.
 * consumeWord returns the text before that index and moves start up to it. skipWhitespace moves
 * start past a run of passing characters.
 */
package app.text;

public abstract class TextScanner {

  public static final int findWordEnd(CharSequence input, MutableRange range) {
    CharSequence cs = input;
    int i = range.getStart();
    int n = range.getEnd();

    while (i < n && !kotlin.text.a_2.c(cs.charAt(i))) {
      i++;
    }

    return i;
  }

  public static final CharSequence consumeWord(CharSequence input, MutableRange range) {
    CharSequence cs = input;
    int end = findWordEnd(input, range);
    CharSequence result = cs.subSequence(range.getStart(), end);

    range.setStart(end);

    return result;
  }

  public static final void skipWhitespace(CharSequence input, MutableRange range) {
    CharSequence cs = input;
    int i = range.getStart();
    int n = range.getEnd();

    if (i < n && kotlin.text.a_2.c(cs.charAt(i))) {
      for (i++; i < n && kotlin.text.a_2.c(cs.charAt(i)); i++) {}

      range.setStart(i);
    }
  }

  public static final int skipIndent(TextSource source, int start, int end) {
    int i = start;
    for (; i < end; i++) {
      char c = source.charAt(i);

      // Tabs are skipped along with characters that pass the test. If every character is skipped,
      // end is returned.
      if (!kotlin.text.a_2.c(c) && c != '\t') {
        return i;
      }
    }

    return i;
  }
}
