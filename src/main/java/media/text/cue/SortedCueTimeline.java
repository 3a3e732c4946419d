/*
 * Keeps every added cue in one list ordered by start time, so that overlapping cues can be shown
 * together. add inserts each cue after the last cue with an equal or earlier start. The query and
 * discard methods scan from the front and stop once a cue starts after the requested time, which
 * relies on that ordering. getCues merges the cues of every cue active at a time, not only the
 * latest one.
 */
package media.text.cue;

import androidx.media3.common.util.Assertions;
import androidx.media3.extractor.text.CuesWithTiming;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.List;

/* package */ final class SortedCueTimeline implements CueTimeline {

  private final List cues = new ArrayList();

  @Override
  public boolean add(CuesWithTiming cue, long currentTimeUs) {
    // Start and duration must be set; the duration is also the tie-break in ORDER.
    Assertions.checkArgument(cue.startTimeUs != -9223372036854775807L);
    Assertions.checkArgument(cue.durationUs != -9223372036854775807L);

    boolean intersectsCurrentTime;
    // The window is half-open, so a cue spanning 100 to 200 is shown at 100 and at 199 but not at
    // 200.
    if (cue.startTimeUs <= currentTimeUs && currentTimeUs < cue.endTimeUs) {
      intersectsCurrentTime = true;
    } else {
      intersectsCurrentTime = false;
    }

    // Scanning backwards places a new cue after existing cues with the same start, so equal starts
    // keep insertion order. For example, with starts [0, 5, 9], a new cue starting at 5 is
    // inserted at index 2.
    for (int index = cues.size() - 1; index >= 0; index--) {
      if (cue.startTimeUs >= ((CuesWithTiming)cues.get(index)).startTimeUs) {
        cues.add(index + 1, cue);

        return intersectsCurrentTime;
      }
    }

    // Reached when the list is empty or when every existing cue starts later.
    cues.add(0, cue);

    return intersectsCurrentTime;
  }

  @Override
  public ImmutableList getCues(long presentationTimeUs) {
    if (!cues.isEmpty() && presentationTimeUs >= ((CuesWithTiming)cues.get(0)).startTimeUs) {
      List matchingCues = new ArrayList();

      for (int i = 0; i < cues.size(); i++) {
        CuesWithTiming cue = (CuesWithTiming)cues.get(i);

        if (presentationTimeUs >= cue.startTimeUs && presentationTimeUs < cue.endTimeUs) {
          matchingCues.add(cue);
        }

        // Since cues are sorted by start, no cue after this one can be active.
        if (presentationTimeUs < cue.startTimeUs) {
          break;
        }
      }

      // Active cues are ordered by start, then longest duration first; only their cues are returned.
      ImmutableList sorted = ImmutableList.sortedCopyOf(ORDER, matchingCues);
      ImmutableList.Builder builder = ImmutableList.builder();

      for (int i = 0; i < sorted.size(); i++) {
        builder.addAll(((CuesWithTiming)sorted.get(i)).cues);
      }

      return builder.build();
    }

    return ImmutableList.of();
  }

  @Override
  public long getLatestEndTime(long timeUs) {
    if (!cues.isEmpty() && timeUs >= ((CuesWithTiming)cues.get(0)).startTimeUs) {
      // Starts from the first cue's start, which the check above guarantees is at or before
      // timeUs.
      long latestEndTimeUs = ((CuesWithTiming)cues.get(0)).startTimeUs;

      for (int i = 0; i < cues.size(); i++) {
        long cueStartTimeUs = ((CuesWithTiming)cues.get(i)).startTimeUs;
        long cueEndTimeUs = ((CuesWithTiming)cues.get(i)).endTimeUs;

        // A cue that has ended by timeUs contributes its end, and one still running contributes
        // its start. For example, with cues [0,10) and [5,20) at time 12, the result is max(10, 5)
        // = 10.
        if (cueEndTimeUs <= timeUs) {
          latestEndTimeUs = Math.max(latestEndTimeUs, cueEndTimeUs);
        } else {
          if (cueStartTimeUs > timeUs) {
            break;
          }

          latestEndTimeUs = Math.max(latestEndTimeUs, cueStartTimeUs);
        }
      }

      return latestEndTimeUs;
    }

    // Returned when the list is empty or timeUs comes before the first start.
    return -9223372036854775807L;
  }

  @Override
  public void clear() {
    cues.clear();
  }

  @Override
  public long getNextChangeTime(long timeUs) {
    // This value marks that nothing has been found yet during the scan, and it is turned into
    // Long.MIN_VALUE on return.
    long nextChangeTimeUs = -9223372036854775807L;

    for (int i = 0; i < cues.size(); i++) {
      long cueStartTimeUs = ((CuesWithTiming)cues.get(i)).startTimeUs;
      long cueEndTimeUs = ((CuesWithTiming)cues.get(i)).endTimeUs;

      // Cues that have started offer their end if they are still running. The first cue starting
      // after timeUs offers its start and ends the scan, since later cues start no earlier. For
      // example, with cues [0,10), [5,8) and [12,20) at time 6, the result is min(10, 8, 12) = 8.
      if (timeUs >= cueStartTimeUs) {
        if (timeUs < cueEndTimeUs) {
          if (nextChangeTimeUs == -9223372036854775807L) {
            nextChangeTimeUs = cueEndTimeUs;
          } else {
            nextChangeTimeUs = Math.min(nextChangeTimeUs, cueEndTimeUs);
          }
        }
      } else {
        if (nextChangeTimeUs == -9223372036854775807L) {
          nextChangeTimeUs = cueStartTimeUs;
        } else {
          nextChangeTimeUs = Math.min(nextChangeTimeUs, cueStartTimeUs);
        }

        break;
      }
    }

    return nextChangeTimeUs != -9223372036854775807L ? nextChangeTimeUs : Long.MIN_VALUE;
  }

  @Override
  public void discardExpired(long timeUs) {
    for (int i = 0; i < cues.size(); i++) {
      long cueStartTimeUs = ((CuesWithTiming)cues.get(i)).startTimeUs;

      // A cue is removed only when timeUs is past both its start and its end, so a cue ending
      // exactly at timeUs is kept.
      if (timeUs <= cueStartTimeUs || timeUs <= ((CuesWithTiming)cues.get(i)).endTimeUs) {
        // The first cue starting after timeUs ends the scan, because every later cue starts no
        // earlier.
        if (timeUs < cueStartTimeUs) {
          break;
        }
      } else {
        cues.remove(i);
        // Stepping back keeps the index on the element that shifted into the removed slot.
        i--;
      }
    }
  }

  private static Long startTimeOf(CuesWithTiming cue) {
    return Long.valueOf(cue.startTimeUs);
  }

  /**
   * Returns the cue's durationUs, which ORDER uses as its secondary key.
   */
  private static Long positionOf(CuesWithTiming cue) {
    return Long.valueOf(cue.durationUs);
  }

  /**
   * For example, a cue starting at 90 sorts before two cues starting at 100, and of those two, the
   * one lasting 50 sorts before the one lasting 20.
   */
  private static final Ordering<CuesWithTiming> ORDER =
      Ordering.<Long>natural().onResultOf(SortedCueTimeline::startTimeOf)
          .compound(Ordering.<Long>natural().reverse().onResultOf(SortedCueTimeline::positionOf));
}
