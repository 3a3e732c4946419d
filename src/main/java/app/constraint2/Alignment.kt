package app.constraint2

/**
 * A side of a view that a constraint link starts from: top or bottom, start or end, absolute left or right, or the
 * baseline.
 */
interface Alignment
