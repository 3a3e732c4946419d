package media.text.cue;

import androidx.media3.extractor.text.CuesWithTiming;

import com.google.common.collect.ImmutableList;

/**
 * Stores cues and answers which of them are shown at a given time.
 */
/* package */ interface CueTimeline {

  /**
   * Adds a cue.
   *
   * @param cue The cue to add.
   * @param currentTimeUs The current time.
   * @return {@code true} if the added cue is shown at {@code currentTimeUs}.
   */
  boolean add(CuesWithTiming cue, long currentTimeUs);

  /**
   * Returns the cues shown at a given time.
   *
   * @param presentationTimeUs The presentation time.
   * @return The cues shown at that time.
   */
  ImmutableList getCues(long presentationTimeUs);

  /**
   * Returns the latest cue change at or before a given time.
   *
   * @param timeUs The time to query.
   * @return The latest change time, or -9223372036854775807 if no cue has started by then.
   */
  long getLatestEndTime(long timeUs);

  /**
   * Removes all cues.
   */
  void clear();

  /**
   * Returns the next cue change strictly after {@code timeUs}.
   *
   * @param timeUs The time to query.
   * @return The next change time, or {@link Long#MIN_VALUE} if there is none.
   */
  long getNextChangeTime(long timeUs);

  /**
   * Drops cues that are no longer needed at the given time.
   *
   * @param timeUs The current time.
   */
  void discardExpired(long timeUs);
}
