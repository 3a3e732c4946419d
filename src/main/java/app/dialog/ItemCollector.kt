/*
 * Requests the nodes for a Uri from the view model's requester, resolves each with resolveNode and
 * merges the results into one LayoutUpdater; resolveItem first builds that Uri from an Include.
 */
package app.dialog

import app.dynamiccontent.entity.ChainElement
import app.dynamiccontent.entity.Include
import app.textdata.toText
import dynamic.context.DynamicContext
import uri.Uri

suspend fun collectItems(
    context: DynamicContext,
    chain: ChainElement,
    uri: Uri,
): LayoutUpdater {
    val uriResolved = uri
    // collectItems uses the uri unchanged, unlike resolveItem.
    return mapAll(context, chain, uriResolved)
}

suspend fun resolveItem(
    context: DynamicContext,
    chain: ChainElement,
    include: Include,
): LayoutUpdater {
    val resolvedLabel = toText(context, include.link)
    val parsed = Uri.parse(resolvedLabel)
    // The include's extra arguments are appended after those parsed from the link text.
    val target = parsed.run {
        copy(
            arguments = arguments + include.extraArguments
        )
    }
    val resolvedContext = context.run {
        // Every derived context gets the target's arguments appended after its own, so nested
        // resolution sees them.
        copy(
            contexts = contexts.contextsFactory {
                target.run {
                    copy(
                        arguments = it.arguments + arguments
                    )
                }
            }
        )
    }
    return mapAll(context = resolvedContext, chain = chain, uri = target)
}

private suspend fun mapAll(context: DynamicContext, chain: ChainElement, uri: Uri): LayoutUpdater {
    return LayoutUpdater.merge(
        uri.let { target ->
            context.container.viewModel.dependencies.requester
                .request(target)
        }.map {
            resolveNode(context, chain, it)
        }
    )
}
