package app.prefs

/** The encrypted preference store that holds the values keyed in [PreferenceKeys]. */
interface Preferences
