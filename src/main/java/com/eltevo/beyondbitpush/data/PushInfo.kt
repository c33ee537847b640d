/*
 * Data class pairing a token id with an integer brand code.
 */
package com.eltevo.beyondbitpush.data

data class PushInfo(
    var tokenId: String,
    var brand: Int
)
