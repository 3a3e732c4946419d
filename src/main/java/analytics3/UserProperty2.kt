/*
 * Name/value pair whose lengths are checked against LimitRanges when built, so a bad length throws
 * IllegalArgumentException.
 */
package analytics3

data class UserProperty2(val name: String, val value: String) {
    init {
        require(name.length in LimitRanges.shortRange) {
            "Invalid name \"$name\". Length should be in ${LimitRanges.shortRange}"
        }
        require(value.length in LimitRanges.longRange) {
            "Invalid value \"$value\". Length should be in ${LimitRanges.longRange}"
        }
    }

    /**
     * Prints the type as UserProperty rather than UserProperty2.
     */
    override fun toString() = "UserProperty(name=$name, value=$value)"
}
