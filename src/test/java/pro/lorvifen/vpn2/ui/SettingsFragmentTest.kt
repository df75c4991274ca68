/*
 * Tests the settings screen against SettingsRepository and the system JobScheduler. The switches
 * start from the stored values, and save writes all three back. Save also schedules or cancels the
 * periodic auto-update job to match the auto-update switch.
 */
package pro.lorvifen.vpn2.ui

import android.app.job.JobScheduler
import android.view.View
import android.widget.Switch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.lorvifen.vpn2.R
import pro.lorvifen.vpn2.launchMainActivity
import pro.lorvifen.vpn2.openScreen
import pro.lorvifen.vpn2.settings.ClientSettings
import pro.lorvifen.vpn2.settings.SettingsRepository
import pro.lorvifen.vpn2.text

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    private val activity = launchMainActivity()
    private val repository = SettingsRepository(activity)
    private val jobScheduler = activity.getSystemService(JobScheduler::class.java)

    private fun View.switch(id: Int): Switch = findViewById(id)

    @Test
    fun switchesStartFromStoredValuesAndSaveStoresAll() {
        // Written before the screen opens, because the fragment reads the stored values when it is
        // built.
        repository.write(ClientSettings(allowInsecureCertificates = true, e2eeEnabled = false, autoUpdateEnabled = false))
        val screen = activity.openScreen(R.id.nav_settings)
        // Expected values follow the switch order: insecure, E2EE, auto-update.
        assertEquals(listOf(true, false, false), listOf(R.id.settingsInsecureSwitch, R.id.settingsE2eeSwitch, R.id.settingsAutoUpdateSwitch).map { screen.switch(it).isChecked })

        // Toggling all three inverts each value, so the saved result proves every switch is
        // written.
        screen.switch(R.id.settingsInsecureSwitch).toggle()
        screen.switch(R.id.settingsE2eeSwitch).toggle()
        screen.switch(R.id.settingsAutoUpdateSwitch).toggle()
        screen.findViewById<View>(R.id.settingsSaveButton).performClick()

        assertEquals(ClientSettings(allowInsecureCertificates = false, e2eeEnabled = true, autoUpdateEnabled = true), repository.read())
        assertEquals("Настройки сохранены", screen.text(R.id.settingsStatusText))
    }

    @Test
    fun saveSchedulesOneJobWhenAutoUpdateIsOnAndCancelsItWhenOff() {
        val screen = activity.openScreen(R.id.nav_settings)
        val save = screen.findViewById<View>(R.id.settingsSaveButton)
        // The switch starts on here, since a job is found. Two saves still leave one job, because
        // scheduling again under the same job id replaces the earlier one.
        save.performClick()
        save.performClick()
        assertEquals(1, jobScheduler.allPendingJobs.size)
        assertEquals(true, jobScheduler.allPendingJobs.single().isPeriodic)

        // Turning the switch off and saving cancels the job, leaving none pending.
        screen.switch(R.id.settingsAutoUpdateSwitch).isChecked = false
        save.performClick()
        assertEquals(0, jobScheduler.allPendingJobs.size)
    }
}
