/*
 * Resource ids for the congratulation screen, kept as ints. Callers resolve them with a Context.
 */
package congratulation

import com.free.vpn.R

/** The congratulation screen's texts. */
object StringResources {
    val createAccountLabel = R.string.congratulation_create_account
    val continueLabel = R.string.congratulation_continue
    val loginLabel = R.string.congratulation_login
    val errorMessage = R.string.error
    val titleText = R.string.congratulation_title
    /**
     * The title's highlighted part is a string of its own.
     */
    val titleHighlight = R.string.congratulation_title_highlight
}

/** The congratulation screen's colours. */
object ColorResources {
    val gradient = R.color.congratulation_gradient
}
