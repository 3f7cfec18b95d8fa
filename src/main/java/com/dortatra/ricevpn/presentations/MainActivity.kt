package com.dortatra.ricevpn.presentations

import com.dortatra.ricevpn.databinding.ActivityMainBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry point; the view binding inflater goes to BaseActivity.
 */
@AndroidEntryPoint
class MainActivity : BaseActivity<ActivityMainBinding>(ActivityMainBinding::inflate)
