package com.dortatra.ricevpn.presentations.launching

import com.dortatra.ricevpn.core.base.BaseViewModel
import com.dortatra.ricevpn.data.preferences.PreferenceStore
import com.dortatra.ricevpn.data.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow

@HiltViewModel
class SplashViewModel @Inject constructor(
    val storeManager: PreferenceStore,
    val userRepos: UserRepository
) : BaseViewModel() {

    /**
     * The last command is replayed, so a subscriber that comes after a fast reply still gets it.
     * One extra slot lets emit return without waiting.
     */
    val commands = MutableSharedFlow<SplashCommand>(replay = 1, extraBufferCapacity = 1)

}
