/*
 * Helpers for the connection home-screen widget. They find its instance ids, check whether any
 * exist, build its RemoteViews from a connection state and server info, and give a context after
 * setting the default locale from the configuration. buildViews maps the connection state to a
 * WidgetState once, then fills the badge, texts, colours, visibilities, icon and background from
 * it, and the flag and country name from the server info.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.RemoteViews;

import app.connection2.ConnectionStatusKt;
import com.quarato.feature.widget.vpnConnection.R;
import com.quarato.feature.widget.vpnConnection.domain.entity.ServerInfo;
import com.quarato.feature.widget.vpnConnection.presentation.ConnectionWidgetProvider;

import java.util.Locale;

import view.util.ViewUtils;
import widget.WidgetState;
import widgetstate.WidgetConnectionState;

public abstract class WidgetUtils {

  /**
   * Returns the ids of every placed widget bound to ConnectionWidgetProvider.
   */
  public static final int[] getWidgetIds(Context context) {
    AppWidgetManager manager = AppWidgetManager.getInstance(context);
    ComponentName name = new ComponentName(context, ConnectionWidgetProvider.class);

    return manager.getAppWidgetIds(name);
  }

  public static final RemoteViews buildViews(
      Context context,
      WidgetConnectionState connectionState,
      ServerInfo serverInfo
  ) {
    // Every status-dependent resource comes from this one WidgetState, so all widget parts show
    // the same connection state.
    WidgetState status = ConnectionStatusKt.toUiStatus(connectionState);
    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_widget_connection);

    views.setImageViewResource(R.id.image_view_badge, status.getBadgeRes());
    views.setTextViewText(R.id.text_view_description, ViewUtils.INSTANCE.getStringRes(context, status.getDescriptionRes()));
    views.setTextColor(R.id.text_view_description, ViewUtils.INSTANCE.getColorCompat(context, status.getTintColorRes()));
    views.setTextViewText(R.id.text_view_action, ViewUtils.INSTANCE.getStringRes(context, status.getTitleRes()));
    views.setViewVisibility(R.id.text_view_action, status.getActionVisibility());
    views.setViewVisibility(R.id.progress_bar, status.getProgressVisibility());

    // The flag drawable is looked up by the server's country value through
    // ViewUtils.getResourceId.
    views.setImageViewResource(R.id.image_view_flag, ViewUtils.INSTANCE.getResourceId(context, serverInfo.getCountry()));
    views.setTextViewText(R.id.text_view_country, serverInfo.getCountryName());
    views.setViewVisibility(R.id.button_connection, status.getButtonVisibility());
    views.setImageViewResource(R.id.image_view_fast, status.getIconRes());

    // The background goes through setBackground, which invokes setBackgroundResource by name.
    setBackground(views, R.id.widget_with_all_actions_layout, status.getBackgroundRes());

    return views;
  }

  public static final Context localize(Context context) {
    Configuration config = context.getResources()
        .getConfiguration();
    // Takes the first locale of the current configuration, and falls back to the JVM default when
    // that is null.
    Locale currentLocale = androidx.core.os.ConfigurationCompat.getLocales(config).get(0);
    Locale resolvedLocale = currentLocale;

    if (resolvedLocale == null) {
      resolvedLocale = Locale.getDefault();
    }

    // Setting the JVM default locale affects the whole process, not only the returned context.
    Locale.setDefault(resolvedLocale);

    // The new context is built from the same configuration object that was read, so its resources
    // follow that configuration's locales.
    return context.createConfigurationContext(config);
  }

  public static final boolean hasWidgets(Context context) {
    AppWidgetManager manager = AppWidgetManager.getInstance(context);
    ComponentName name = new ComponentName(context, ConnectionWidgetProvider.class);

    int[] ids = manager.getAppWidgetIds(name);

    // A widget counts as present as soon as at least one id is bound to the provider.
    if (ids.length != 0) {
      return true;
    } else {
      return false;
    }
  }

  public static final void setBackground(RemoteViews views, int id, int background) {
    // Invokes setBackgroundResource by method name on the view with this id, passing background as
    // the resource id.
    views.setInt(id, "setBackgroundResource", background);
  }
}
