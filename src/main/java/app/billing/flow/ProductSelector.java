/*
 * Marks a raw one-argument Kotlin function type, which PurchaseOptionsMapper implements.
 */
package app.billing.flow;

import kotlin.jvm.functions.Function1;

public interface ProductSelector extends Function1 {
}
