package app.flow3;

import kotlin.jvm.functions.Function0;

public interface ReplayFlowProvider extends Function0 {
}
