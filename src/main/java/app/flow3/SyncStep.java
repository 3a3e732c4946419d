package app.flow3;

import kotlin.jvm.functions.Function2;

public interface SyncStep extends Function2 {
}
