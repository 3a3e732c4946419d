/*
 * Builds a key for local files that changes when the file does. A file Uri becomes the Uri text, a
 * dash and the file's last-modified time from the request's file system. Other schemes, options
 * without the modification time, and Uris with no path give null.
 */
package app.fetch;

import filesystem.FilePath;

import loader.CacheKeyOptions;
import loader.MonitorBackgroundActionRequestCmd;

import scheme.UriSchemes;

import coil3.Uri;

public final class ProfileKeyFormatter implements Formatter {
    @Override
    public String format(Object key, MonitorBackgroundActionRequestCmd actionsJ) {
        // The cast throws for keys that are not a Uri.
        return formatKey((Uri) key, actionsJ);
    }

    public String formatKey(Uri key, MonitorBackgroundActionRequestCmd actionsJ) {
        Long l;
        if (!UriSchemes.isFile(key) || !CacheKeyOptions.includesLastModified(actionsJ)) {
            return null;
        }
        String path = key.getPath();
        if (path != null) {
            l = actionsJ.fileSystem().metadata(FilePath.Companion.fromString(FilePath.COMPANION, path, false, 1, null)).lastModifiedMillis();
        } else {
            return null;
        }
        // For example, a file Uri last modified at 1700 ms yields its text followed by "-1700".
        return key + "-" + l;
    }
}
