/*
 * Serializes a MonitorConnectionStateCmd as text lines and reads it back. The layout is a code,
 * two timestamps, a count, then that many key:value lines of request data. write emits the fields
 * in exactly the order read consumes them, so the two methods must change together. The single
 * INSTANCE holds no state.
 */
package app.net2;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.jalvovia.LineParser;

public final class ConfigCodec {
   public static final ConfigCodec INSTANCE = new ConfigCodec();

   private ConfigCodec() {
   }

   public final MonitorConnectionStateCmd read(bufferio.LineSource reader) {
      // Each header field is one line parsed as a number; a line that is not numeric makes the
      // parse throw NumberFormatException, and nothing is returned.
      int code = Integer.parseInt(reader.readLine());
      long firstTimestamp = Long.parseLong(reader.readLine());
      long secondTimestamp = Long.parseLong(reader.readLine());
      MonitorBackgroundActionRequestCmd.Builder builder = new MonitorBackgroundActionRequestCmd.Builder();
      // The count is of values, not keys: a key with two values takes two lines, and each line is
      // handed to LineParser to add to the builder.
      int lineCount = Integer.parseInt(reader.readLine());

      for(int i = 0; i < lineCount; ++i) {
         String line = reader.readLine();
         LineParser.addLine(builder, line);
      }

      return new MonitorConnectionStateCmd(code, firstTimestamp, secondTimestamp, builder.build(), null, null, 48, null);
   }

   public final void write(MonitorConnectionStateCmd cmd, bufferio.TextSink writer) {
      writer.writeDecimal(cmd.getCode()).writeByte(10);
      writer.writeDecimal(cmd.getFirstTimestamp()).writeByte(10);
      writer.writeDecimal(cmd.getSecondTimestamp()).writeByte(10);
      Set<Map.Entry<String, java.util.List<String>>> entries = cmd.getRequestCmd().asMap().entrySet();
      Iterator countIterator = entries.iterator();

      // total number of values across all keys, written before the "key:value" lines
      int total;
      for(total = 0; countIterator.hasNext(); total += ((java.util.List)((Map.Entry)countIterator.next()).getValue()).size()) {
      }

      writer.writeDecimal(total).writeByte(10);
      // The second pass writes one line per value and repeats the key each time. For example,
      // {a=[1,2], b=[3]} writes a count of 3, then a:1, a:2 and b:3.
      Iterator entryIterator = entries.iterator();

      while(entryIterator.hasNext()) {
         Map.Entry entry = (Map.Entry)entryIterator.next();
         Iterator valueIterator = ((java.util.List)entry.getValue()).iterator();

         while(valueIterator.hasNext()) {
            String value = (String)valueIterator.next();
            writer.writeText((String)entry.getKey()).writeText(":").writeText(value).writeByte(10);
         }
      }

   }
}
