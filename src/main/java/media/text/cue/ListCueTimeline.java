package media.text.cue;

import V6.B_2;
import V6.v_2;

import java.util.ArrayList;

/* package */ final class ListCueTimeline implements CueTimeline {

  private final ArrayList cues = new ArrayList();

  /**
   * Returns the index of the first cue that hasn't started yet (i.e. its start time is greater than
   * {@code timeUs}), or the list size if every cue has started.
   */
  private int findInsertionIndex(long timeUs) {
    for (int i = 0; i < cues.size(); i++) {
      if (timeUs < ((h1.e_2) cues.get(i)).b) {
        return i;
      }
    }
    return cues.size();
  }

  @Override
  public boolean add(h1.e_2 cue, long currentTimeUs) {
    // Only the start must be set; an unset end means the cue stays open.
    o0.a_2.a(cue.b != -9223372036854775807L);
    boolean intersectsCurrentTime = false;
    if (cue.b <= currentTimeUs && (cue.d == -9223372036854775807L || currentTimeUs < cue.d)) {
      intersectsCurrentTime = true;
    }
    // Keeps start order; any later-starting cue that has already begun hides this one, since only
    // the latest started cue is shown.
    for (int i = cues.size() - 1; i >= 0; i--) {
      if (cue.b >= ((h1.e_2) cues.get(i)).b) {
        cues.add(i + 1, cue);
        return intersectsCurrentTime;
      } else if (((h1.e_2) cues.get(i)).b <= currentTimeUs) {
        // A later-starting cue has already started, so the incoming cue is not shown.
        intersectsCurrentTime = false;
      }
    }
    cues.add(0, cue);
    return intersectsCurrentTime;
  }

  @Override
  public v_2 getCues(long presentationTimeUs) {
    int insertionIndex = findInsertionIndex(presentationTimeUs);
    if (insertionIndex == 0) {
      // No cue has started yet.
      return v_2.t();
    }

    // Only the latest started cue is considered, even if an earlier one is still open.
    h1.e_2 cue = (h1.e_2) cues.get(insertionIndex - 1);
    if (cue.d == -9223372036854775807L || presentationTimeUs < cue.d) {
      return cue.a;
    }
    return v_2.t();
  }

  @Override
  public long getLatestEndTime(long timeUs) {
    if (cues.isEmpty() || timeUs < ((h1.e_2) cues.get(0)).b) {
      return -9223372036854775807L;
    }
    // The first cue's start is already known to be at or before timeUs.
    for (int i = 1; i < cues.size(); i++) {
      long currentStartTimeUs = ((h1.e_2) cues.get(i)).b;
      if (timeUs == currentStartTimeUs) {
        // A cue starts exactly at the requested time.
        return currentStartTimeUs;
      }
      if (timeUs < currentStartTimeUs) {
        h1.e_2 prevCue = (h1.e_2) cues.get(i - 1);
        if (prevCue.d == -9223372036854775807L || prevCue.d > timeUs) {
          // The previous cue is still active, so its start is the latest change.
          return prevCue.b;
        }
        // With [0,4) then [8,12), timeUs 6 gives 4 and timeUs 3 gives 0.
        return prevCue.d;
      }
    }
    // timeUs is at or after the start of the last cue.
    h1.e_2 lastCue = (h1.e_2) B_2.d(cues);
    if (lastCue.d == -9223372036854775807L || timeUs < lastCue.d) {
      // Requested time lies within it, or it is still active.
      return lastCue.b;
    }
    // Otherwise the last cue has ended and its end is the latest change.
    return lastCue.d;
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
    if (timeUs < ((h1.e_2) cues.get(0)).b) {
      return ((h1.e_2) cues.get(0)).b;
    }
    // timeUs is at or after the first cue's start; find the next change after it.
    for (int i = 1; i < cues.size(); i++) {
      h1.e_2 cue = (h1.e_2) cues.get(i);
      if (timeUs < cue.b) {
        long prevCueEnd = ((h1.e_2) cues.get(i - 1)).d;
        // With [0,4) then [8,12), timeUs 2 gives 4 and timeUs 5 gives 8.
        if (prevCueEnd != -9223372036854775807L && prevCueEnd > timeUs && prevCueEnd < cue.b) {
          // The previous cue ends before the next one starts.
          return prevCueEnd;
        }
        // Otherwise the next change is the next cue's start.
        return cue.b;
      }
    }
    // timeUs is at or after the start of the last cue; the only change left is its end.

    long lastCueEnd = ((h1.e_2) B_2.d(cues)).d;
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
    long lastCueEnd = ((h1.e_2) cues.get(insertionIndex - 1)).d;
    int discardCueCount = insertionIndex;
    // Keep the last started cue if it has no end or is still active at timeUs.
    if (lastCueEnd == -9223372036854775807L || lastCueEnd >= timeUs) {
      discardCueCount = insertionIndex - 1;
    }

    // With starts 0, 3, 8 and the second ending at 6, timeUs 5 drops only the first.
    cues.subList(0, discardCueCount).clear();
  }
}
