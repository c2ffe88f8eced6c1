// Stand-in for Google's data transport job service.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService

class JobInfoSchedulerService : JobService() {
    /**
     * Starts no upload work, unlike the library's service.
     */
    override fun onStartJob(params: JobParameters?) = true

    override fun onStopJob(params: JobParameters?) = false
}
