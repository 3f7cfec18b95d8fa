package com.dortatra.ricevpn.data.repository

import kotlinx.coroutines.flow.Flow

interface UserRepository {
    /** Loads the signed-in user, or signs in a new anonymous one. */
    fun userFlow(): Flow<Unit>
}
