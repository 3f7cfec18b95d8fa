/*
 * Fetches a QR secret from the repository and registers "login-qr-code-success" and
 * "login-qr-code-failed" handlers on an object built from that secret. Only after both handlers
 * are registered is the loading view swapped for the QR bitmap. On success, a coroutine in the
 * given scope passes the event's value to loginWithQrCode and then calls dismiss. On failure, the
 * value goes to onError and dismiss runs at once.
 */
package com.dortatra.ricevpn.core.util

import androidx.core.view.isVisible
import com.dortatra.ricevpn.data.repository.DataRepository
import databinding.DialogQrcodeLoginBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Fungsi untuk membuat koneksi QR Code.
 */
suspend fun connectQrCode(
    repos: DataRepository,
    pusher: f5.a,
    viewBinding: DialogQrcodeLoginBinding,
    channel: Ref.ObjectRef<h5.e_2>,
    scope: CoroutineScope,
    dismiss: () -> Unit,
    onError: (String) -> Unit
) {
    try {
        val secretKey = repos.getQrCode()
        // Log debug
        Thread.currentThread().name
        l7.a.d()
        // Berlangganan channel Pusher yang bernama sama dengan isi QR Code
        val subscribed = h5.b_2(secretKey, pusher.c)
        pusher.b.c(subscribed)
        // The object is stored in the shared reference so that QrCodeDismiss can later reach it
        // and detach its listeners.
        channel.element = subscribed
        subscribed.a("login-qr-code-success") { event ->
            event.a()
            l7.a.d()
            scope.launch {
                event.a().let { repos.loginWithQrCode(it) }
                dismiss()
            }
        }
        handleLoginFailed(subscribed, onError, dismiss)
        viewBinding.loading.isVisible = false
        viewBinding.qrImage.isVisible = true
        viewBinding.qrImage.setImageBitmap(QrCodeGenerator.createBitmap(secretKey))
    } catch (e: Exception) {
        // Log error
        e.localizedMessage
        l7.a.c()
        // Any exception during setup lands here, and orEmpty gives onError an empty string when
        // the message is null.
        onError(e.localizedMessage.orEmpty())
    }
}

/**
 * Fungsi untuk menangani event login yang gagal.
 */
private fun handleLoginFailed(
    channel: h5.b_2,
    onError: (String) -> Unit,
    dismiss: () -> Unit
) {
    channel.a("login-qr-code-failed") { event ->
        event.a()
        l7.a.d()
        // The failure value is reported before the dialog is dismissed.
        event.a().let(onError)
        dismiss()
    }
}
