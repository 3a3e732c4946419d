package app.locale

import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime
import android.content.Context
import android.util.Patterns
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import app.connect3.Server
import app.pricing.formatDateTime
import app.status.FormStatus
import app.status.InputStatus
import app.time3.CurrentTimeContext
import app.vpn.connection.FailedAttempt
import help.entities.RecentFailedServer
import help.entities.RecentServer
import java.io.File

/**
 * Empty text is reported as empty before any name rule runs. Whitespace-only text reaches
 * isValidName and comes back FormInvalid.
 */
fun AppCompatEditText.validateName(unknownUser: String): FormStatus {
  if (this.text.isNullOrEmpty()) return FormStatus.FormEmptyWhileSubmitting
  return if (!text.toString().isValidName(unknownUser)) {
    FormStatus.FormInvalid
  } else {
    FormStatus.FormAllOk
  }
}

fun AppCompatEditText.validateEmailField(): InputStatus {
  if (this.text.isNullOrEmpty()) return InputStatus.InputEmptyWhileSubmitting
  return if (!text.toString().isValidEmail()) {
    InputStatus.InputInvalid
  } else {
    InputStatus.InputAllOk
  }
}

fun formatResult(successResult: String, errorResult: String): String =
    """
    |
    |-------
    |SUCCESS:
    |-------
    |${successResult}
    |-------
    |FAILURE:
    |-------
    |${errorResult}
    """
        .trimMargin()

/**
 * Files come oldest first by modification time. A missing directory or a failed listing makes
 * listFiles() return null, which gives an empty list.
 */
fun loadSafeLogs(context: Context): List<File> {
  val file = File(context.filesDir, "safeLogs")
  return file
      .listFiles()
      ?.asList()
      ?.sortedBy { it.lastModified() }
      ?: emptyList()
}

fun dash(string: String?): String {
  if (string == null) return "-"
  if (string.isBlank()) return "-"
  return string
}

/**
 * Trimmed input must not be blank and must not equal unknownUser, ignoring case. It also needs at
 * least one uppercase, lowercase or other letter, so "123" fails and "a1" passes.
 */
fun String?.isValidName(unknownUser: String): Boolean {
  if (this?.trim().isNullOrEmpty()) return false
  if (this?.trim()?.lowercase() == unknownUser.lowercase()) return false
  // A name needs at least one letter
  this?.forEach { char ->
    when (Character.getType(char).toByte()) {
      Character.UPPERCASE_LETTER,
      Character.LOWERCASE_LETTER,
      Character.OTHER_LETTER,
      -> return true
    }
  }
  return false
}

fun String?.isValidEmail(): Boolean {
  if (this?.trim().isNullOrEmpty()) return false
  // The support address itself is not accepted as the user's e-mail
  if (this?.trim()?.startsWith("support@example", true) == true) return false
  // The matcher gets the untrimmed string, and the pattern must match the whole of it. Leading or
  // trailing spaces therefore fail here even though the checks above trim.
  return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

/**
 * The state is returned unchanged so calls can be chained. The label is hidden when
 * state.isEnabled is false.
 */
fun AppCompatTextView.bindFieldState(state: FormStatus): FormStatus {
  setTextWithColor(state.textRes, state.colorRes)
  isVisible = state.isEnabled
  return state
}

fun AppCompatTextView.bindEmailState(state: InputStatus): InputStatus {
  setTextWithColor(state.textRes, state.colorRes)
  isVisible = state.isEnabled
  return state
}

/**
 * With country "DE" and countryName "Germany", this gives "DE(Germany)".
 */
context(CurrentTimeContext)
internal fun FailedAttempt.toDeviceItem() =
    RecentFailedServer(
        inputText = inputText,
        load = load,
        country = "$country(${countryName})",
        host = host,
        pingTime = pingTime,
        distanceKm = distanceKm,
        isPremium = isPremium,
        port = port,
        connectProtocol = connectProtocol,
        localTime = formatDateTime(attemptedAt),
        errorMessage = errorMessage,
    )

context(CurrentTimeContext)
internal fun Server.toOtherItem() = RecentServer(
    alias = alias,
    load = load,
    country = "$country(${countryName})",
    host = host,
    pingTime = pingTime,
    distanceKm = distanceKm,
    isPremium = isPremium,
    port = port,
    connectProtocol = connectProtocol,
    localTime = formatDateTime(connectedAtMillis)
)

/**
 * Null maps to "-", the same placeholder that dash() uses.
 */
fun Boolean?.toOnOffText(): String = when (this) {
  null -> "-"
  true -> "on"
  false -> "off"
}

context(CurrentTimeContext)
fun Instant.renderTemplate() =
    toLocalDateTime(timeZone()).date.toString()
