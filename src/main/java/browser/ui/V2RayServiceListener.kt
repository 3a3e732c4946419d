package browser.ui

/** What a browser window does for the bottom bar's buttons (WindowFragment implements it). */
interface V2RayServiceListener {
    fun onPageUpdate()
    fun onProgressUpdate(progress: Int)
    fun onStopClick()
    fun onOverlayClose()
    fun onNewTabClick()
    fun onBackClick()
}
