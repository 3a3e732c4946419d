package media.text.cue;

import V6.O_2;
import V6.v_2;

import java.util.ArrayList;
import java.util.List;

/* package */ final class SortedCueTimeline implements CueTimeline {

  private final List cues = new ArrayList();

  @Override
  public boolean add(h1.e_2 cue, long currentTimeUs) {
    // Start and field c must be set; c is also the tie-break in ORDER.
    o0.a_2.a(cue.b != -9223372036854775807L);
    o0.a_2.a(cue.c != -9223372036854775807L);

    boolean intersectsCurrentTime;
    if (cue.b <= currentTimeUs && currentTimeUs < cue.d) {
      intersectsCurrentTime = true;
    } else {
      intersectsCurrentTime = false;
    }

    // Inserts after the last cue starting no later, so equal starts keep arrival order: starts
    // [0,5,9] plus 5 give [0,5,5,9].
    for (int index = cues.size() - 1; index >= 0; index--) {
      if (cue.b >= ((h1.e_2)cues.get(index)).b) {
        cues.add(index + 1, cue);

        return intersectsCurrentTime;
      }
    }

    cues.add(0, cue);

    return intersectsCurrentTime;
  }

  @Override
  public v_2 getCues(long presentationTimeUs) {
    if (!cues.isEmpty() && presentationTimeUs >= ((h1.e_2)cues.get(0)).b) {
      List matchingCues = new ArrayList();

      for (int i = 0; i < cues.size(); i++) {
        h1.e_2 cue = (h1.e_2)cues.get(i);

        if (presentationTimeUs >= cue.b && presentationTimeUs < cue.d) {
          matchingCues.add(cue);
        }

        // The list is sorted by start, so no later cue can be active.
        if (presentationTimeUs < cue.b) {
          break;
        }
      }

      // Active cues are ordered by start, then by field c; only their a fields are returned.
      v_2 sorted = v_2.B(ORDER, matchingCues);
      v_2.a_2 builder = v_2.m();

      for (int i = 0; i < sorted.size(); i++) {
        builder.j(((h1.e_2)sorted.get(i)).a);
      }

      return builder.k();
    }

    return v_2.t();
  }

  @Override
  public long getLatestEndTime(long timeUs) {
    // Latest start or end at or before timeUs; [0,4) and [2,10) at 5 give 4.
    if (!cues.isEmpty() && timeUs >= ((h1.e_2)cues.get(0)).b) {
      long latestEndTimeUs = ((h1.e_2)cues.get(0)).b;

      for (int i = 0; i < cues.size(); i++) {
        long cueStartTimeUs = ((h1.e_2)cues.get(i)).b;
        long cueEndTimeUs = ((h1.e_2)cues.get(i)).d;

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

    return -9223372036854775807L;
  }

  @Override
  public void clear() {
    cues.clear();
  }

  @Override
  public long getNextChangeTime(long timeUs) {
    long nextChangeTimeUs = -9223372036854775807L;

    for (int i = 0; i < cues.size(); i++) {
      long cueStartTimeUs = ((h1.e_2)cues.get(i)).b;
      long cueEndTimeUs = ((h1.e_2)cues.get(i)).d;

      // Ended cues are skipped, and the first future start ends the scan: [2,10) and [7,9) at 5
      // give 7.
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
      long cueStartTimeUs = ((h1.e_2)cues.get(i)).b;

      // Drops cues that ended before timeUs; a cue ending exactly at timeUs stays.
      if (timeUs <= cueStartTimeUs || timeUs <= ((h1.e_2)cues.get(i)).d) {
        if (timeUs < cueStartTimeUs) {
          break;
        }
      } else {
        cues.remove(i);
        i--;
      }
    }
  }

  private static Long startTimeOf(h1.e_2 cue) {
    return Long.valueOf(cue.b);
  }

  private static Long positionOf(h1.e_2 cue) {
    return Long.valueOf(cue.c);
  }

  private static final O_2 ORDER =
      O_2.d().f(SortedCueTimeline::startTimeOf).a(O_2.d().g().f(SortedCueTimeline::positionOf));
}
