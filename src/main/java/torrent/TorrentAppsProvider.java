/*
 * Builds a list of package names. Entries from the comma-separated AppPrefs value come first,
 * followed by a fixed list of torrent and download client packages.
 */
package torrent;

import app.base3.AppPrefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import lists.ListProvider;

public final class TorrentAppsProvider implements ListProvider {
    @Override
    @NotNull
    public List invoke() {
        // These fixed entries are always appended after the stored ones, and duplicates between
        // the two lists are not removed.
        List excludedPackages = CollectionsKt.listOf(new String[]{"com.utorrent.client", "hu.tagsoft.ttorrent.lite", "com.fgrouptech.kickasstorrents", "megabyte.dm", "com.vuze.torrent.downloader", "dwleee.torrentsearch", "com.oidapps.bittorrent", "com.delphicoder.flud", "com.indris.yifytorrents", "com.AndroidA.DroiDownloader", "torrent", "com.bittorrent.client", "com.utorrent.client.pro", "com.mobilityflow.torrent", "com.bittorrent.client.pro", "megabyte.tdm", "com.teeonsoft.ztorrent", "com.delphicoder.flud.paid", "com.paolod.torrentsearch2", "com.utorrent.web", "com.akingi.torrent", "com.vuze.android.remote", "com.frostwire.android", "com.gabordemko.torrnado", "com.mobilityflow.tvp", "org.transdroid.lite", "bitking.torrent.downloader", "com.DroiDownloader", "tv.bitx.media", "com.nebula.swift", "com.brute.torrentolite", "com.mobilityflow.torrent.prof", "hu.bute.daai.amorg.drtorrent", "com.epic.app.iTorrent", "com.xunlei.downloadprovider"});
        // Extra package names come as one comma-separated string; empty entries are skipped.
        String stored = AppPrefs.getSplitExcludedPackages();
        // A null preference is split as "", which yields one empty entry that the loop drops, so
        // nothing stored is added. For example, "a,,b" splits into "a", "", "b", and only "a" and
        // "b" are kept.
        Iterable splitPackages = StringsKt.split(stored == null ? "" : stored, new String[]{","}, false, 0);
        Collection destination = new ArrayList<>();

        for (Object element : splitPackages) {
            String packageName = (String) element;
            // Only zero-length entries are dropped and nothing is trimmed, so "a, b" keeps " b"
            // with its leading space.
            if (packageName.length() > 0) {
                destination.add(element);
            }
        }

        return CollectionsKt.plus(destination, (Iterable) excludedPackages);
    }
}
