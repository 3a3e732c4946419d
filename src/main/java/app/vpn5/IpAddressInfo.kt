package app.vpn5

data class IpAddressInfo(
    val address: String,
    val prefixLength: Int,
) {
    val cidr
        get() = "$address/$prefixLength"
}
