/*
 * Receives cues either as a CueGroup or as a plain list.
 */
package media.text.cue;

import java.util.List;

import androidx.media3.common.text.CueGroup;

public interface CueListener {

  void onCues(CueGroup cueGroup);

  void onCues(List cues);
}
