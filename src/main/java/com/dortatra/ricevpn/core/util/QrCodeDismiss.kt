/*
 * Acts as the dismiss callback for the QR login dialog and reads the same channel reference that
 * connectQrCode fills. If nothing was stored there, the listener step is skipped. The connection
 * step is skipped when the state is already DISCONNECTING or DISCONNECTED. It then calls
 * FlowExtensions.stop on the scope and closes the dialog last.
 */
package com.dortatra.ricevpn.core.util

import android.app.Dialog
import com.pusher.client.connection.ConnectionState
import com.dortatra.ricevpn.presentations.main.tab.FlowExtensions
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class QrCodeDismiss(
    private val channel: Ref.ObjectRef<h5.e_2>,
    private val pusher: f5.a,
    private val scope: CoroutineScope,
    private val dialog: Dialog
) : () -> Unit {

    override fun invoke() {
        channel.element?.let {
            // Melepas event dengan listener kosong
            (it as h5.a).c("login-qr-code-success", ::ignoreLoginSuccess)
            it.c("login-qr-code-failed", ::ignoreLoginFailed)
        }
        if (pusher.a.h !in listOf(
                ConnectionState.DISCONNECTING,
                ConnectionState.DISCONNECTED
            )
        ) {
            // Memutus koneksi Pusher lewat antrean event
            val connection = pusher.a
            connection.a_2.c(k5.b_2(connection, 0))
        }
        FlowExtensions.stop(scope, null)
        dialog.dismiss()
    }

    companion object {
        /**
         * These empty handlers exist only to be passed as function references for the two QR
         * events.
         */
        private fun ignoreLoginSuccess(event: g5.a) {}
        private fun ignoreLoginFailed(event: g5.a) {}
    }
}
