/*
 * Two singleton commands in a sealed interface, so a when over them is exhaustive.
 */
package com.dortatra.ricevpn.presentations.launching

sealed interface SplashCommand

object ShowOurCommitment : SplashCommand

object ShowMainNavGraph : SplashCommand
