package com.dortatra.ricevpn.presentations.main.viewmodel

typealias MainUiState = MainViewModel.UiState
