/*
 * User store bound as both UserRepository and DataRepository; it holds the device id and the
 * signed-in user flow, and userFlow hands off to getUserInfo.
 */
package com.dortatra.ricevpn.data.repository

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.dortatra.ricevpn.data.api.AuthApi
import com.dortatra.ricevpn.data.api.PaymentApi
import com.dortatra.ricevpn.data.api.PromotionApi
import com.dortatra.ricevpn.data.api.UserApi
import com.dortatra.ricevpn.data.model.UserInfo
import com.dortatra.ricevpn.data.preferences.PreferenceStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Singleton, so both bound interfaces and ServerRepositoryImpl, which reads isPremium from
 * userInfo, share one instance and one userInfo flow.
 */
@Singleton
class UserRepositoryImpl @Inject constructor(
    @ApplicationContext context: Context,
    val authApi: AuthApi,
    val userApi: UserApi,
    val paymentApi: PaymentApi,
    val promotionApi: PromotionApi,
    val preferenceStore: PreferenceStore,
) : UserRepository, DataRepository {

    /** The device id sent with every sign-in. */
    @SuppressLint("HardwareIds")
    val clientId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    /** The signed-in user; null until loaded and after logging out. */
    val userInfo = MutableStateFlow<UserInfo?>(null)

    /**
     * Returns whatever getUserInfo builds.
     */
    override fun userFlow() = getUserInfo()
}
