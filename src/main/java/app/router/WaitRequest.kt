package app.router

/**
 * The navigation host that handlers receive with each request.
 */
interface WaitRequest
