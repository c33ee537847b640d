/*
 * Data class for an action, with an optional url and app id.
 */
package com.eltevo.beyondbitpush.data

data class ReceivePush(
    var action: String,
    var url: String?,
    var appId: String?
)
