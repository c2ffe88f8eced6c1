package results

// The value of a task that completes with nothing to return.
enum class EmptyResult { INSTANCE }
