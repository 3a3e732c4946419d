package ads.nativebanner

import app.events5.Action2

/** A command of the native banner screen. */
interface NativeAdCmd : Action2
