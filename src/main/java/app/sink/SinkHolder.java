/*
 * Exposes a DataSink together with a cancel operation.
 */
package app.sink;

import app.io.DataSink;

public interface SinkHolder {
    DataSink sink();

    void cancel();
}
