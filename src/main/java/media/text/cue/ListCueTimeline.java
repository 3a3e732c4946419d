package media.text.cue;

import androidx.media3.common.util.Assertions;
import androidx.media3.extractor.text.CuesWithTiming;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.ArrayList;

/* package */ final class ListCueTimeline implements CueTimeline {

  private final ArrayList cues = new ArrayList();

  /**
   * Returns the index of the first cue that hasn't started yet (i.e. its start time is greater than
   * {@code timeUs}), or the list size if every cue has started.
   */
  private int findInsertionIndex(long timeUs) {
    for (int i = 0; i < cues.size(); i++) {
      if (timeUs < ((CuesWithTiming) cues.get(i)).startTimeUs) {
        return i;
      }
    }
    return cues.size();
  }

  @Override
  public boolean add(CuesWithTiming cue, long currentTimeUs) {
    // Only the start must be set; an unset end means the cue stays open.
    Assertions.checkArgument(cue.startTimeUs != -9223372036854775807L);
    boolean intersectsCurrentTime = false;
    if (cue.startTimeUs <= currentTimeUs && (cue.endTimeUs == -9223372036854775807L || currentTimeUs < cue.endTimeUs)) {
      intersectsCurrentTime = true;
    }
    // Keeps start order; any later-starting cue that has already begun hides this one, since only
    // the latest started cue is shown.
    for (int i = cues.size() - 1; i >= 0; i--) {
      if (cue.startTimeUs >= ((CuesWithTiming) cues.get(i)).startTimeUs) {
        cues.add(i + 1, cue);
        return intersectsCurrentTime;
      } else if (((CuesWithTiming) cues.get(i)).startTimeUs <= currentTimeUs) {
        // A later-starting cue has already started, so the incoming cue is not shown.
        intersectsCurrentTime = false;
      }
    }
    cues.add(0, cue);
    return intersectsCurrentTime;
  }

  @Override
  public ImmutableList getCues(long presentationTimeUs) {
    int insertionIndex = findInsertionIndex(presentationTimeUs);
    if (insertionIndex == 0) {
      // No cue has started yet.
      return ImmutableList.of();
    }

    // Only the latest started cue is considered, even if an earlier one is still open.
    CuesWithTiming cue = (CuesWithTiming) cues.get(insertionIndex - 1);
    if (cue.endTimeUs == -9223372036854775807L || presentationTimeUs < cue.endTimeUs) {
      return cue.cues;
    }
    return ImmutableList.of();
  }

  @Override
  public long getLatestEndTime(long timeUs) {
    if (cues.isEmpty() || timeUs < ((CuesWithTiming) cues.get(0)).startTimeUs) {
      return -9223372036854775807L;
    }
    // The first cue's start is already known to be at or before timeUs.
    for (int i = 1; i < cues.size(); i++) {
      long currentStartTimeUs = ((CuesWithTiming) cues.get(i)).startTimeUs;
      if (timeUs == currentStartTimeUs) {
        // A cue starts exactly at the requested time.
        return currentStartTimeUs;
      }
      if (timeUs < currentStartTimeUs) {
        CuesWithTiming prevCue = (CuesWithTiming) cues.get(i - 1);
        if (prevCue.endTimeUs == -9223372036854775807L || prevCue.endTimeUs > timeUs) {
          // The previous cue is still active, so its start is the latest change.
          return prevCue.startTimeUs;
        }
        // With [0,4) then [8,12), timeUs 6 gives 4 and timeUs 3 gives 0.
        return prevCue.endTimeUs;
      }
    }
    // timeUs is at or after the start of the last cue.
    CuesWithTiming lastCue = (CuesWithTiming) Iterables.getLast(cues);
    if (lastCue.endTimeUs == -9223372036854775807L || timeUs < lastCue.endTimeUs) {
      // Requested time lies within it, or it is still active.
      return lastCue.startTimeUs;
    }
    // Otherwise the last cue has ended and its end is the latest change.
    return lastCue.endTimeUs;
  }

  @Override
  public void clear() {
    cues.clear();
  }

  @Override
  public long getNextChangeTime(long timeUs) {
    if (cues.isEmpty()) {
      return Long.MIN_VALUE;
    }
    if (timeUs < ((CuesWithTiming) cues.get(0)).startTimeUs) {
      return ((CuesWithTiming) cues.get(0)).startTimeUs;
    }
    // timeUs is at or after the first cue's start; find the next change after it.
    for (int i = 1; i < cues.size(); i++) {
      CuesWithTiming cue = (CuesWithTiming) cues.get(i);
      if (timeUs < cue.startTimeUs) {
        long prevCueEnd = ((CuesWithTiming) cues.get(i - 1)).endTimeUs;
        // With [0,4) then [8,12), timeUs 2 gives 4 and timeUs 5 gives 8.
        if (prevCueEnd != -9223372036854775807L && prevCueEnd > timeUs && prevCueEnd < cue.startTimeUs) {
          // The previous cue ends before the next one starts.
          return prevCueEnd;
        }
        // Otherwise the next change is the next cue's start.
        return cue.startTimeUs;
      }
    }
    // timeUs is at or after the start of the last cue; the only change left is its end.

    long lastCueEnd = ((CuesWithTiming) Iterables.getLast(cues)).endTimeUs;
    // An open-ended last cue has no future change, so Long.MIN_VALUE signals none.
    if (lastCueEnd == -9223372036854775807L || timeUs >= lastCueEnd) {
      return Long.MIN_VALUE;
    }
    return lastCueEnd;
  }

  @Override
  public void discardExpired(long timeUs) {
    int insertionIndex = findInsertionIndex(timeUs);
    if (insertionIndex == 0) {
      return;
    }
    long lastCueEnd = ((CuesWithTiming) cues.get(insertionIndex - 1)).endTimeUs;
    int discardCueCount = insertionIndex;
    // Keep the last started cue if it has no end or is still active at timeUs.
    if (lastCueEnd == -9223372036854775807L || lastCueEnd >= timeUs) {
      discardCueCount = insertionIndex - 1;
    }

    // With starts 0, 3, 8 and the second ending at 6, timeUs 5 drops only the first.
    cues.subList(0, discardCueCount).clear();
  }
}
