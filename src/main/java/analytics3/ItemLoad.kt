package analytics3

/**
 * A "load_time" trace of the item [itemId], as [ItemLoadEvents.itemLoad] builds it, running
 * [block].
 */
fun itemLoad(itemId: String, block: suspend TraceScope.() -> Any): Trace2 =
    Trace2.withAttribute(
        NameValidator.validateName("load_time"),
        UserProperty.factory.create(KeyValidator.validateKey("item_id"), AnalyticsStringData.checkLength(itemId)),
        block,
    )
