package app.checkout;

import kotlin.jvm.functions.Function0;

public interface CheckoutAction extends Function0 {
}
