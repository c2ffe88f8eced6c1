/*
 * The sets and map are public and filled by the caller; update only forwards the node to the
 * constructor's callback.
 */
package scheduling

import tasks.TaskNode

// Tracks running and pending nodes and the node of each key; update tells the owner of a change.
class TaskScheduler(private val onUpdate: (TaskNode) -> Unit) {
    val running = HashSet<TaskNode>()
    val pending = HashSet<TaskNode>()
    val byKey = HashMap<Any?, Any?>()

    fun update(node: TaskNode) = onUpdate(node)
}
