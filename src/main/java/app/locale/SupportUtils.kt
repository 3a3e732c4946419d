/*
 * Helpers for form input and a diagnostic report: they check name and e-mail fields, show each
 * field's status on a label, list saved log files and turn failed and recent server records into
 * report items. The validators return a FormStatus or InputStatus, and bindFieldState or
 * bindEmailState then shows it through text, colour and visibility. The record mappers and date
 * rendering need a CurrentTimeContext in scope. The SupportUtils object passes that context in
 * with with() for callers that have no context receivers, and it forwards the other helpers as
 * well.
 */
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
 * Empty text returns EmptyWhileSubmitting before the name rules run, so "  " is not treated as
 * empty here; it fails isValidName and gives Invalid.
 */
fun AppCompatEditText.validateName(unknownUser: String): FormStatus {
  if (this.text.isNullOrEmpty()) return FormStatus.EmptyWhileSubmitting
  return if (!text.toString().isValidName(unknownUser)) {
    FormStatus.Invalid
  } else {
    FormStatus.AllOk
  }
}

fun AppCompatEditText.validateEmailField(): InputStatus {
  if (this.text.isNullOrEmpty()) return InputStatus.EmptyWhileSubmitting
  return if (!text.toString().isValidEmail()) {
    InputStatus.Invalid
  } else {
    InputStatus.AllOk
  }
}

/**
 * trimMargin drops the blank first and last lines and the text up to each '|', so the result
 * begins with an empty line; inserted lines without that marker stay as they are.
 */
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
 * listFiles() gives null when safeLogs is missing or is not a directory, and the result is then an
 * empty list; otherwise the files come oldest first by last-modified time.
 */
fun loadSafeLogs(context: Context): List<File> {
  val file = File(context.filesDir, "safeLogs")
  return file
      .listFiles()
      ?.asList()
      ?.sortedBy { it.lastModified() }
      ?: emptyList()
}

fun String?.orDash(): String {
  if (this == null) return "-"
  if (this.isBlank()) return "-"
  return this
}

/**
 * Rejects null, blank text and a name equal to unknownUser (case ignored, own spaces trimmed),
 * then returns true at the first letter found, so "Ann1" passes and "123" fails.
 */
fun String?.isValidName(unknownUser: String): Boolean {
  if (this?.trim().isNullOrEmpty()) return false
  if (this?.trim()?.lowercase() == unknownUser.lowercase()) return false
  // A name needs at least one letter
  this?.forEach { char ->
    when (Character.getType(char).toByte()) {
      // Character.getType returns an Int and these constants are Byte, hence toByte() above;
      // title-case and modifier letters are not listed, so a name made only of them fails.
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
  // The matcher gets the untrimmed text, so leading or trailing spaces make an otherwise valid
  // address fail.
  return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

/**
 * Returns the state it was given so a caller can show and keep it in one expression; the label is
 * hidden whenever isEnabled is false.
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

context(CurrentTimeContext)
/**
 * The country is written as the code with the name in parentheses, for example "DE(Germany)", and
 * the attempt time goes through formatDateTime.
 */
internal fun FailedAttempt.toDeviceItem() =
    RecentFailedServer(
        aliasName = alias,
        load = load,
        country = "$country(${countryName})",
        host = host,
        pingTime = pingTime,
        distance = distanceKm,
        isPremium = isPremium,
        port = port,
        connectProtocol = connectProtocol,
        failedAtMillis = formatDateTime(attemptedAt),
        reason = reason,
    )

context(CurrentTimeContext)
/**
 * Same layout as toDeviceItem, but localTime comes from the connection time connectedAtMillis.
 */
internal fun Server.toOtherItem() = RecentServer(
    alias = aliasName,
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
 * Null maps to "-", the same placeholder that orDash() uses.
 */
fun Boolean?.toOnOffText(): String = when (this) {
  null -> "-"
  true -> "on"
  false -> "off"
}

context(CurrentTimeContext)
/**
 * Converts the instant to local date-time in the context's timeZone() and keeps only the ISO date,
 * yyyy-MM-dd, dropping the time of day.
 */
fun Instant.renderTemplate() =
    toLocalDateTime(timeZone()).date.toString()

/** The functions above as the Java callers and the report builders name them: `SupportUtils.orDash(...)`. */
object SupportUtils {
  // Only orDash is @JvmStatic; Java code calls the other members through the SupportUtils
  // instance.
  @JvmStatic
  fun orDash(input: String?): String = input.orDash()

  fun toOnOffText(value: Boolean?): String = value.toOnOffText()

  // with() puts the given context in scope so that the context-receiver extension can run.
  fun toDeviceItem(dateFormatter: CurrentTimeContext, attempt: FailedAttempt): RecentFailedServer =
      with(dateFormatter) { attempt.toDeviceItem() }

  fun toOtherItem(dateFormatter: CurrentTimeContext, server: Server): RecentServer =
      with(dateFormatter) { server.toOtherItem() }

  fun formatResult(recentServers: String, recentFailedServers: String): String =
      app.locale.formatResult(recentServers, recentFailedServers)

  fun renderTemplate(dateFormatter: CurrentTimeContext, dateTime: Instant): String =
      with(dateFormatter) { dateTime.renderTemplate() }
}
