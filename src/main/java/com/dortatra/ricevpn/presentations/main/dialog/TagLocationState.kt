/*
 * Holds a list of Tag values; two states are equal when their lists are equal.
 */
package com.dortatra.ricevpn.presentations.main.dialog

import com.dortatra.ricevpn.data.model.Tag

data class TagLocationState(val tags: List<Tag>)
