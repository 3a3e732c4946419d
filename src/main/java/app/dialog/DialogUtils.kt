/*
 * Turns a Dialog2 description into a shown platform Dialog whose lifetime follows a visibility
 * flow. observeDismiss collects that flow and calls attachDialog, which reaches showDialog; that
 * builds the content through createContent, applies the cancel properties and shows the window.
 * Dismissal is sent back as a message to the container's view model.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.dynamiccontent.entity.Dialog2
import app.events5.accept
import app.screen2.ScreenPartHelper
import app.transform.applyTransform
import dynamic.context.DynamicContext
import dynamic.context.toResolutionContext
import dynamic.context.withContainer
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import viewspec.ViewSpecData

suspend fun attachDialog(
    dialog: Dialog2,
    context: DynamicContext,
    id: String,
): Dialog {
    return showDialog(context, dialog, id)
}

/**
 * Builds the content for an already created dialog without setting it as the content view or
 * showing it.
 */
suspend fun attachContent(
    dialog: Dialog2,
    context: DynamicContext,
    theDialog: Dialog,
    id: String,
): FrameLayout {
    return createContent(context, theDialog, dialog, id)
}

private suspend fun createContent(
    outerContext: DynamicContext,
    theDialog: Dialog,
    dialog: Dialog2,
    id: String,
): FrameLayout {
    val root = FrameLayout(theDialog.context)
    // Child parts attach to root instead of the outer container view.
    val context = outerContext.withContainer {
        copy(
            view = root,
        )
    }
    val data = ViewSpecData(
        spec = dialog.content,
        memoKey = id,
    )
    ScreenPartHelper.attachScreenPart(
        context = context, view = root, data = data, params = run {
            val size = ViewGroup.LayoutParams.WRAP_CONTENT
            FrameLayout.LayoutParams(size, size, Gravity.CENTER)
        }
    )
    // first() throws NoSuchElementException unless attachScreenPart has already added a child to
    // root.
    root.setOnTouchListener(
        OutsideTouchListener(
            dialog = theDialog,
            anchor = root.children.first(),
        )
    )
    return root
}

private suspend fun showDialog(
    outerContext: DynamicContext,
    dialog: Dialog2,
    id: String,
): Dialog {
    val theDialog = Dialog(outerContext.container.view.context)
    // The listener is set before show, so every dismissal, including one caused by cancelling,
    // reaches onDialogDismissed.
    theDialog.setOnDismissListener {
        onDialogDismissed(outerContext, dialog, it)
    }
    val root = createContent(outerContext, theDialog, dialog, id)
    theDialog.setContentView(root)
    theDialog.setCanceledOnTouchOutside(dialog.properties.canceledOnTouchOutside)
    theDialog.setCancelable(dialog.properties.cancelable)
    theDialog.show()
    return theDialog
}

private fun onDialogDismissed(
    outerContext: DynamicContext,
    dialog: Dialog2,
    dialogInterface: DialogInterface?,
) {
    // The dismiss-request message is built inside a coroutine on the container's lifecycle scope,
    // then handed to the view model.
    outerContext.container.lifecycleOwner.lifecycleScope.launch {
        val msg = dialog.onDismissRequest.create(outerContext.toResolutionContext())
        outerContext.container.viewModel.accept(msg)
    }
}

// Shows the dialog while the visibility flow is true and dismisses it once it turns false.
fun observeDismiss(context: DynamicContext, dialog: Dialog2) {
    var theDialog: WeakReference<Dialog> = WeakReference(null)
    // The id is drawn once, so every re-show of this dialog uses the same memo key.
    val id = context.dialogIdFactory.nextId()
    // transformLatest cancels a still running attachDialog when a newer value arrives; collection
    // stops once the lifecycle falls below CREATED.
    context.applyTransform(dialog.isVisible)
        .transformLatest<Boolean, Unit> { visible ->
            if (!visible) {
                theDialog.get()?.dismiss()
                theDialog.clear()
            } else {
                val aux = attachDialog(
                    dialog = dialog,
                    context = context,
                    id = id,
                )
                theDialog = WeakReference(aux)
            }
        }
        .flowWithLifecycle(context.lifecycleOwner.lifecycle, Lifecycle.State.CREATED)
        .launchIn(context.lifecycleOwner.lifecycleScope)
}
