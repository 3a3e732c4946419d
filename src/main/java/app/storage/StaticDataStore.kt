package app.storage

/** App-lifetime store bound as a single by the core module; [create] builds it. */
class StaticDataStore private constructor() {
    companion object {
        fun create(): StaticDataStore = StaticDataStore()
    }
}
