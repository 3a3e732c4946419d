package content

/**
 * Tags an activity (splash, subscription, dynamic content); it declares no members.
 */
interface ContentAware
