/*
 * A fun interface, so a lambda can report the owner's state.
 */
package tasks

// The caller's: whether the owner of an entry is still active.
fun interface TaskState {
    fun isActive(): Boolean
}
