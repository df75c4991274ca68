package pro.lorvifen.vpn2.update

import android.app.job.JobParameters
import android.app.job.JobService

/**
 * Runs the periodic auto-update job. No update source is configured, so the job ends at once.
 */
class AutoUpdateJobService : JobService() {
    override fun onStartJob(params: JobParameters?): Boolean = false

    override fun onStopJob(params: JobParameters?): Boolean = false
}
