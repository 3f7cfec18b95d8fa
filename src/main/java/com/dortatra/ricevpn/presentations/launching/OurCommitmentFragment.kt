/*
 * Shows the commitment text about what data is collected and records that the user accepted it
 * before moving on. setupViews renders an HTML string into the text view, gives focus to the next
 * button and sets its click handler. On click, the handler stores true under COMMITMENT_ACCEPTED
 * in the injected preference store and then navigates to the main graph. The write finishes before
 * navigation starts, so the flag is already set when the next screen runs.
 */
package com.dortatra.ricevpn.presentations.launching

import android.text.Html
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.core.base.BaseViewModel
import com.dortatra.ricevpn.core.util.PreferenceKeys
import com.dortatra.ricevpn.data.preferences.PreferenceStore
import com.dortatra.ricevpn.databinding.FragmentOurCommitmentBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

@AndroidEntryPoint(BaseFragment::class)
class OurCommitmentFragment : Hilt_OurCommitmentFragment<FragmentOurCommitmentBinding>(FragmentOurCommitmentBinding::inflate) {

    //TODO change with coroutine or rxjava
    @Inject
    lateinit var storeManager: PreferenceStore

    /**
     * Obtained through viewModels(), so it is scoped to this fragment's lifecycle.
     */
    override val viewModel: BaseViewModel by viewModels()

    override fun setupViews(view: View) {
        // FROM_HTML_MODE_COMPACT separates block elements with single line breaks, and the
        // explicit br tags add the extra spacing around the paragraphs.
        binding.tvCommitment.text = Html.fromHtml(
            "\n            <html>\n" +
                    "            <p>To provide you with a fast and reliable VPN service, we collect a minimum amount of data.</p>\n" +
                    "            <br><p>We Collect:</p><br>\n" +
                    "            <ol>\n" +
                    "            <li> Device-specific information such as OS version, hardware model, and IP address to optimize our network connection to you. We do not store or log your IP address after you disconnect from the VPN.</>\n" +
                    "            <li> Aggregated anonymous website activity data, to perform analytics on our service and to ensure you can reliably access certain websites or apps.</>\n" +
                    "            <li> Total bandwidth consumed and time connected to our VPN service.</>\n" +
                    "            </ol>\n" +
                    "            <br><p>We do not keep logs of your online activities and never associate any domains or applications that you use with you, your device, IP address, or email.</p><br>\n" +
                    "            </html>\n" +
                    "        ",
            Html.FROM_HTML_MODE_COMPACT
        )
        binding.btnNext.apply {
            // Focus starts on the button, so a key or remote press can accept without navigating
            // to it first.
            requestFocus()
            setOnClickListener {
                // runBlocking holds the click handler until put completes, so the acceptance is
                // saved before the navigate call below.
                runBlocking {
                    storeManager.put(PreferenceKeys.COMMITMENT_ACCEPTED, true)
                }
                findNavController().navigate(R.id.action_ourCommitmentFragment_to_main_nav_graph, null)
            }
        }
    }

}
