package app.flow3;

import kotlin.jvm.functions.Function0;

public interface SourceFlowProvider extends Function0 {
}
