/*
 * Gathers the string resource ids of the sign-up dialog's titles, messages and button labels in
 * one object, so callers can refer to a text by its role. Each property holds the Int id from the
 * generated R class, not the text itself.
 */
package app.res

import com.free.vpn.R

/** The texts of the one-click e-mail sign-up dialog. */
object AppStrings {
    val emailConfirmTitle = R.string.signup_email_confirm_title
    val emailConfirmMessage = R.string.signup_email_confirm_message
    val updateEmailLabel = R.string.signup_update_email
    val confirmEmailLabel = R.string.signup_confirm_email
    val emailExistsTitle = R.string.signup_email_exists_title
    val emailExistsMessage = R.string.signup_email_exists_message
    /**
     * This id comes from the account_ strings, while all its neighbours come from the signup_
     * ones.
     */
    val signInLabel = R.string.account_sign_in
    val invalidEmailTitle = R.string.signup_invalid_email_title
    val invalidEmailMessage = R.string.signup_invalid_email_message
    val actionLabel = R.string.signup_ok
    val networkErrorTitle = R.string.signup_network_error_title
    val networkErrorMessage = R.string.signup_network_error_message
    val serverErrorTitle = R.string.signup_server_error_title
    val serverErrorMessage = R.string.signup_server_error_message
    val accountCreatedTitle = R.string.signup_account_created_title
    val accountCreatedMessage = R.string.signup_account_created_message
}
