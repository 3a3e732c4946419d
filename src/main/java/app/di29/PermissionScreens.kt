package app.di29

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import app.builders.BuilderMapper
import app.events2.FlowFactory
import app.navigation.NamedActivitySource
import app.notification.permission.DialogOrder
import app.notification.permission.NotificationPermission
import app.notification.permission.PermissionDialog
import app.result.nameOf
import app.router.BannerContent
import app.router.Marker
import app.router.NavigationDispatcher
import app.router.PushHandler
import app.router.ReplaceHandler
import app.router.ResultPushHandler
import app.router.WaitRequest
import app.textdata.TextData
import com.free.vpn.R
import lifecycle.binding.nameQualified
import navigation.host.FragmentNavHost
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/**
 * The notification permission config's default, used until the remote config gives one: one
 * dialog, asked at every session and from the settings.
 */
internal class TagCallback(private val scope: Scope) : () -> NotificationPermission {
    override fun invoke(): NotificationPermission {
        val context = scope.androidContext()
        val text = { id: Int -> TextData.Plain(context.getString(id)) }
        val dialog = PermissionDialog(
            id = "default",
            title = text(R.string.notification_permission_title),
            description = text(R.string.notification_permission_description),
            positiveButton = text(R.string.notification_permission_allow),
            negativeButton = text(R.string.notification_permission_cancel),
        )
        return NotificationPermission(listOf(DialogOrder(0, dialog.id)), listOf(dialog), dialog.id)
    }
}

/**
 * Whether the system's prompt for [permission] can still be shown: not when the user refused it
 * for good (asked before, and no rationale to give any more).
 */
internal class PermissionRoute(private val permission: String) : ReplaceHandler {
    override fun handle(screen: BannerContent, directionWaiting: WaitRequest) {
        val host = directionWaiting as FragmentNavHost
        val activity = host.hostActivity
        val asked = activity.getSharedPreferences(PREFERENCES, 0).getBoolean(permission, false)
        val couldShow = ContextCompat.checkSelfPermission(activity, permission) == 0 || !asked ||
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        host.activityResultHolder.deliver(screen.nameOf(), ActivityResult(if (couldShow) Activity.RESULT_OK else Activity.RESULT_CANCELED, null))
    }
}

/** The system's prompt for the notification permission; its answer comes back as an activity result. */
internal object SystemNotificationDispatcher : ReplaceHandler {
    override fun handle(screen: BannerContent, directionWaiting: WaitRequest) {
        val host = directionWaiting as FragmentNavHost
        val permission = "android.permission.POST_NOTIFICATIONS"
        host.hostActivity.getSharedPreferences(PREFERENCES, 0).edit().putBoolean(permission, true).apply()
        host.activityResultHolder.launch(
            screen.nameOf(),
            Intent(ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS)
                .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, arrayOf(permission)),
        )
    }
}

/** The app's notification settings; coming back from them is the screen's result. */
internal object SettingsPermissionDispatcher : ReplaceHandler {
    override fun handle(screen: BannerContent, directionWaiting: WaitRequest) {
        val host = directionWaiting as FragmentNavHost
        host.activityResultHolder.launch(
            screen.nameOf(),
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, host.hostActivity.packageName),
        )
    }
}

/**
 * A screen that is a fragment without a view, added to the host under its class name: [writeTo]
 * gives it its screen; going back with a result sets the result ([toBundle]) under the screen's
 * class name and removes the fragment.
 */
internal fun <R, M : Marker, F : Fragment> KClass<F>.createNamedMapped(
    toBundle: (R) -> android.os.Bundle,
    writeTo: (M, F) -> Unit,
): NavigationDispatcher {
    val tag = java.name
    @Suppress("UNCHECKED_CAST")
    val remove = { navHost: WaitRequest ->
        val manager = (navHost as FragmentNavHost).fragmentManager
        manager.findFragmentByTag(tag)?.let { manager.beginTransaction().remove(it).commit() }
    }
    return FlowFactory.createFlow(
        replace = NamedActivitySource(this, tag, BuilderMapper<BannerContent, Fragment>(this) { screen, fragment -> writeTo(screen as M, fragment as F) }),
        push = object : PushHandler {
            override fun handle(screen: BannerContent, directionWaiting: WaitRequest) { remove(directionWaiting) }
        },
        resultPush = object : ResultPushHandler {
            override fun deliver(marker: Marker, obj: Any?, waitrequest: WaitRequest) {
                val manager = (waitrequest as FragmentNavHost).fragmentManager
                manager.setFragmentResult(marker.nameQualified, toBundle(obj as R))
                remove(waitrequest)
            }
        },
    )
}

private const val PREFERENCES = "notification_permission_requests"
