/*
 * Renders two QR codes, one for the iOS store link and one for the Android store link, into the
 * fragment's image views whenever loadImages runs.
 */
package com.dortatra.ricevpn.presentations.main.tab

import android.view.View
import androidx.fragment.app.viewModels
import com.dortatra.ricevpn.core.base.BaseViewModel
import com.dortatra.ricevpn.core.util.createQrCode
import com.dortatra.ricevpn.databinding.FragmentExpertBinding
import com.dortatra.ricevpn.presentations.launching.BaseFragment

class ExpertFragment : BaseFragment<FragmentExpertBinding>(FragmentExpertBinding::inflate) {
    /**
     * The viewModels delegate creates a plain BaseViewModel lazily, on first access, scoped to
     * this fragment.
     */
    override val viewModel by viewModels<BaseViewModel>()

    override fun loadImages(view: View) {
        // Each bitmap comes from createQrCode on a fixed URL.
        binding.imgIos.setImageBitmap(createQrCode("https://apps.apple.com/app/example-app/id0000000000"))
        binding.imgAndroid.setImageBitmap(createQrCode("https://play.google.com/store/apps/details?id=com.example.app"))
    }
}
