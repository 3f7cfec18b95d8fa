/*
 * Marker interface with no members; UserRepositoryImpl implements it.
 */
package com.dortatra.ricevpn.data.repository

interface DataRepository
