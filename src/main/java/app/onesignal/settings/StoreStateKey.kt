package app.onesignal.settings

import app.functional.Query

/** Key of the stored [OneSignalStoreState] (file push-notification.data; app/di14/AppModule.kt names it PushDataSettings). */
data object StoreStateKey : Query
