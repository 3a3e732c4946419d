package app.privacy;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

/**
 * Whether the privacy policy is agreed, as a flow ({@link PrivacyPolicyFlow}); distinct from SimpleCallback but with the same shape.
 */
public interface ActionCallback extends Function0<Flow<Boolean>> {
}
