/*
 * Shared by forward and replacing navigation requests, each carrying its target destination.
 */
package app.router

interface RequestHolder {
    val destination: BannerContent
}
