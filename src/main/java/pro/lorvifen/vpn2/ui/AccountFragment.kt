/*
 * Shows a form for viewing and editing the stored account username and token. onViewCreated
 * creates the AccountRepository and fills both inputs from read(). Each tap on save writes a new
 * AccountData built from the trimmed input text and shows a status message. The repository is only
 * set up once the view exists, so it must not be used before onViewCreated.
 */
package pro.lorvifen.vpn2.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import pro.lorvifen.vpn2.R
import pro.lorvifen.vpn2.account.AccountData
import pro.lorvifen.vpn2.account.AccountRepository

class AccountFragment : Fragment() {
    private lateinit var accountRepository: AccountRepository

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        accountRepository = AccountRepository(requireContext())
        val usernameInput = view.findViewById<EditText>(R.id.accountUsernameInput)
        val tokenInput = view.findViewById<EditText>(R.id.accountTokenInput)
        val statusText = view.findViewById<TextView>(R.id.accountStatusText)
        val saveButton = view.findViewById<Button>(R.id.accountSaveButton)

        val account = accountRepository.read()
        usernameInput.setText(account.username)
        tokenInput.setText(account.token)

        // Blank fields are saved as empty strings, because nothing is checked before the write.
        saveButton.setOnClickListener {
            val next = AccountData(
                username = usernameInput.text.toString().trim(),
                token = tokenInput.text.toString().trim(),
            )
            accountRepository.write(next)
            statusText.text = "Аккаунт сохранён"
        }
    }
}
