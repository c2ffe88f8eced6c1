/*
 * key is read only through key(); handle may be null, meaning no owner.
 */
package tasks

// An entry of a node: prepare runs before it becomes current; handle ties it to its owner.
class TaskEntry(val prepare: Runnable, val handle: Handle?, private val key: Any?) {
    fun key(): Any? = key

    class Handle(val owner: TaskState)
}
