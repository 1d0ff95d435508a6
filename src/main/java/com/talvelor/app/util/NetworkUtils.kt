package com.talvelor.app.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /**
     * Whether the active network is connected or connecting, read the way ConnectivityLiveData
     * reads it.
     */
    fun isConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnectedOrConnecting == true
    }
}
