/*
 * Hilt-injected activity whose layout is inflated through ActivityMainBinding, which it passes to
 * the generated base class.
 */
package com.dortatra.ricevpn.presentations

import com.dortatra.ricevpn.databinding.ActivityMainBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity<ActivityMainBinding>(ActivityMainBinding::inflate)
