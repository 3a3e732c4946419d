package app.serverlist;

import app.connection.StateReducer;
import app.remoteconfig2.EffectMapper;

import kotlin.jvm.functions.Function1;

public interface StateFactory extends Function1 {

  Creator FACTORY = Creator.INSTANCE;

  final class Creator {
    static final Creator INSTANCE = new Creator();

    private Creator() {}

    /**
     * Each call builds a new PlaceholderResolver from the two given collaborators.
     */
    public final StateFactory create(EffectMapper effectMapper, StateReducer stateReducer) {
      return new PlaceholderResolver(effectMapper, stateReducer);
    }
  }
}
