/*
 * Edits three client settings through on/off switches and saves them only when the save button is
 * pressed. When the view is created, the switches are filled once from SettingsRepository.read().
 * On save, a new ClientSettings is built from the current switch states and written. The
 * auto-update scheduler is then enabled or disabled to match. Flipping a switch without saving
 * changes neither the stored settings nor the update schedule.
 */
package pro.lorvifen.vpn2.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import pro.lorvifen.vpn2.R
import pro.lorvifen.vpn2.settings.ClientSettings
import pro.lorvifen.vpn2.settings.SettingsRepository
import pro.lorvifen.vpn2.update.AutoUpdateScheduler

class SettingsFragment : Fragment() {
    private lateinit var settingsRepository: SettingsRepository
    private lateinit var autoUpdateScheduler: AutoUpdateScheduler

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        settingsRepository = SettingsRepository(requireContext())
        autoUpdateScheduler = AutoUpdateScheduler(requireContext())

        val insecureSwitch = view.findViewById<Switch>(R.id.settingsInsecureSwitch)
        val e2eeSwitch = view.findViewById<Switch>(R.id.settingsE2eeSwitch)
        val autoUpdateSwitch = view.findViewById<Switch>(R.id.settingsAutoUpdateSwitch)
        val status = view.findViewById<TextView>(R.id.settingsStatusText)
        val saveButton = view.findViewById<Button>(R.id.settingsSaveButton)

        val current = settingsRepository.read()
        insecureSwitch.isChecked = current.allowInsecureCertificates
        e2eeSwitch.isChecked = current.e2eeEnabled
        autoUpdateSwitch.isChecked = current.autoUpdateEnabled

        // The settings object is read from the switches at click time, so it reflects every toggle
        // made since the view was filled.
        saveButton.setOnClickListener {
            val updated = ClientSettings(
                allowInsecureCertificates = insecureSwitch.isChecked,
                e2eeEnabled = e2eeSwitch.isChecked,
                autoUpdateEnabled = autoUpdateSwitch.isChecked
            )
            settingsRepository.write(updated)
            // The scheduler call runs on every save, even when the auto-update value has not
            // changed, so the schedule is brought back in line with the stored flag each time.
            if (updated.autoUpdateEnabled) {
                autoUpdateScheduler.enable()
            } else {
                autoUpdateScheduler.disable()
            }
            status.text = "Настройки сохранены"
        }
    }
}
