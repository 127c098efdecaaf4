package androidx.constraintlayout.compose

import androidx.constraintlayout.core.state.ConstraintReference

/**
 * Vertical anchor of the constraint reference registered under [id].
 *
 * @param id The id of the constraint reference in the state.
 * @param tasks The list the anchor's tasks are added to.
 */
internal class ConstraintVerticalAnchorable(
    index: Int,
    val id: Any,
    tasks: ArrayList<Any>
) : BaseVerticalAnchorable(tasks, index) {
    /**
     * Resolved from the given state on every call; nothing is cached at construction.
     */
    override fun getConstraintReference(state: State): ConstraintReference = state.constraints(id)
}
