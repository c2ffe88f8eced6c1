// Stand-in for Sentry's replay executor: runs the task on the calling thread.
package io.sentry.android.replay.util

class ReplayExecutorService {
    companion object {
        fun a(task: Runnable, service: ReplayExecutorService) {
            task.run()
        }
    }
}
