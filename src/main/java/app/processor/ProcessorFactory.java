/*
 * Builds a DefaultProcessor from the result supplier, deeplink source, purchases provider and
 * request handler; the defaults argument is not passed on.
 */
package app.processor;

import app.async.RequestHandler;
import app.subs.usecase.PurchasesProvider;
import app.subscription3.DeeplinkSource;
import app.supplier2.ResultSupplier;

public abstract class ProcessorFactory {
    public static final Processor create(Processor.Defaults defaults, ResultSupplier resultSupplier, DeeplinkSource deeplinkSource, PurchasesProvider purchasesProvider, RequestHandler requestHandler) {
        return new DefaultProcessor(resultSupplier, deeplinkSource, purchasesProvider, requestHandler);
    }
}
