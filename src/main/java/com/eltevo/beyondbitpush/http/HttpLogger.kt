/*
 * Sends every OkHttp logging-interceptor message to the Android debug log, tagged PUSH.
 */
package com.eltevo.beyondbitpush.http

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

class HttpLogger : HttpLoggingInterceptor.Logger{
    override fun log(message: String) {
        Log.d("PUSH",message)
    }
}
