package pro.lorvifen.vpn2.update

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import java.util.concurrent.TimeUnit

/**
 * One periodic job under a fixed id: scheduling again replaces it, so enabling twice leaves one job.
 */
class AutoUpdateScheduler(context: Context) {
    private val appContext = context.applicationContext
    private val jobScheduler = appContext.getSystemService(JobScheduler::class.java)

    fun enable() {
        val job = JobInfo.Builder(JOB_ID, ComponentName(appContext, AutoUpdateJobService::class.java))
            .setPeriodic(TimeUnit.HOURS.toMillis(INTERVAL_HOURS))
            .build()
        jobScheduler.schedule(job)
    }

    fun disable() {
        jobScheduler.cancel(JOB_ID)
    }

    companion object {
        const val JOB_ID = 2001
        private const val INTERVAL_HOURS = 24L
    }
}
