package media.text.cue;

import java.util.List;

import n0.c_2;

/**
 * Two overloads: one takes a cue group, the other a plain list.
 */
public interface CueListener {

  void onCues(c_2 cueGroup);

  void onCues(List cues);
}
