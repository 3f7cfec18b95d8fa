/*
 * Singleton-scoped Hilt bindings for the network layer: one Gson and one Retrofit are shared, and
 * each API interface is created from that Retrofit when injected. The repository interfaces
 * resolve to their implementations, with UserRepository and DataRepository both backed by
 * UserRepositoryImpl. Injected coroutine work runs on the IO dispatcher.
 */
package com.dortatra.ricevpn.core.di

import android.content.Context
import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.core.interceptor.TokenInterceptor
import com.dortatra.ricevpn.data.api.AuthApi
import com.dortatra.ricevpn.data.api.PaymentApi
import com.dortatra.ricevpn.data.api.PromotionApi
import com.dortatra.ricevpn.data.api.UserApi
import com.dortatra.ricevpn.data.repository.DataRepository
import com.dortatra.ricevpn.data.repository.ServerRepository
import com.dortatra.ricevpn.data.repository.ServerRepositoryImpl
import com.dortatra.ricevpn.data.repository.UserRepository
import com.dortatra.ricevpn.data.repository.UserRepositoryImpl
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The API and the IP-information service are reached at the addresses in settings.xml, which the
 * system properties api.url and ip.info.url override.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun gson() = Gson()

    /**
     * Unscoped, so each injection gets a new interceptor; BASIC logs only request and response
     * lines, not headers or bodies.
     */
    @Provides
    fun logger() = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }

    @Provides
    @Singleton
    fun retrofit(@ApplicationContext context: Context, tokenInterceptor: TokenInterceptor, logger: HttpLoggingInterceptor, gson: Gson): Retrofit {
        // Interceptors run in the order they are added, so the logger sees each request after the
        // token interceptor has changed it.
        val client = OkHttpClient.Builder().addInterceptor(tokenInterceptor).addInterceptor(logger).build()
        return Retrofit.Builder()
            .baseUrl(System.getProperty("api.url") ?: context.getString(R.string.api_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * Unscoped, so the property is read again on each injection; the name keeps this String apart
     * from other String bindings.
     */
    @Provides
    @Named("ipInfoUrl")
    fun ipInfoUrl(@ApplicationContext context: Context): String =
        System.getProperty("ip.info.url") ?: context.getString(R.string.ip_info_url)

    /**
     * Each injection calls create again, but every API instance shares the singleton Retrofit and
     * its client.
     */
    @Provides
    fun authApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

    @Provides
    fun userApi(retrofit: Retrofit): UserApi = retrofit.create(UserApi::class.java)

    @Provides
    fun paymentApi(retrofit: Retrofit): PaymentApi = retrofit.create(PaymentApi::class.java)

    @Provides
    fun promotionApi(retrofit: Retrofit): PromotionApi = retrofit.create(PromotionApi::class.java)

    @Provides
    fun userRepository(impl: UserRepositoryImpl): UserRepository = impl

    /**
     * Same class as userRepository; because UserRepositoryImpl is a singleton, both interfaces
     * reach one instance.
     */
    @Provides
    fun dataRepository(impl: UserRepositoryImpl): DataRepository = impl

    @Provides
    fun serverRepository(impl: ServerRepositoryImpl): ServerRepository = impl

    /**
     * Unqualified, so every injected CoroutineDispatcher is IO.
     */
    @Provides
    fun dispatcher(): CoroutineDispatcher = Dispatchers.IO
}
