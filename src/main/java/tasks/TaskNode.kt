/*
 * current starts null; whoever starts the node sets it.
 */
package tasks

// A scheduled node; onStart runs when its current entry starts.
class TaskNode(val onStart: Runnable) {
    var current: TaskEntry? = null
}
