package navigation.host

/**
 * Defaults of the navigation hosts.
 */
object StartupFlow {
    /**
     * No fragment container: the same default as FragmentNavHost's requestCode.
     */
    const val defaultRequestCode: Int = -1
}
