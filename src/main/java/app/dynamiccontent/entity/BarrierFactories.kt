/*
 * Each builder wraps its arguments in one Barrier whose side is fixed by the function name. The
 * ref and margin pass through unchanged. toList copies the elements array, so later writes to the
 * array do not reach the barrier.
 */
package app.dynamiccontent.entity

import app.constraint2.ConstraintFactory
import app.constraint2.ConstraintRef
import app.units.DimensionValue

// The barriers that a constraint layout's "create<Side>Barrier(ref)" entries make: on that side of the views they name.

fun createTopBarrier(ref: ConstraintRef, elements: Array<ConstraintRef>, margin: DimensionValue) = Barrier(ref, Barrier.Type.Top, elements.toList(), margin)

fun createBottomBarrier(ref: ConstraintRef, elements: Array<ConstraintRef>, margin: DimensionValue) = Barrier(ref, Barrier.Type.Bottom, elements.toList(), margin)

/**
 * AbsoluteLeft and AbsoluteRight keep their side in any layout direction; the fragment maps them
 * to BarrierView.LEFT and RIGHT.
 */
fun createAbsoluteLeftBarrier(ref: ConstraintRef, elements: Array<ConstraintRef>, margin: DimensionValue) =
    Barrier(ref, Barrier.Type.AbsoluteLeft, elements.toList(), margin)

fun createAbsoluteRightBarrier(ref: ConstraintRef, elements: Array<ConstraintRef>, margin: DimensionValue) =
    Barrier(ref, Barrier.Type.AbsoluteRight, elements.toList(), margin)

/**
 * Start and End follow the layout direction: in a right-to-left layout, Start is the right side
 * (BarrierView.START and END).
 */
fun createStartBarrier(ref: ConstraintRef, elements: Array<ConstraintRef>, margin: DimensionValue) = Barrier(ref, Barrier.Type.Start, elements.toList(), margin)

fun createEndBarrier(ref: ConstraintRef, elements: Array<ConstraintRef>, margin: DimensionValue) = Barrier(ref, Barrier.Type.End, elements.toList(), margin)

/** A barrier's margin when none is given: none. */
fun defaultDimension(): DimensionValue = ConstraintFactory.zeroDimension
