/*
 * Publishes whether the device has a network connection as a LiveData Boolean, and listens only
 * while the LiveData has active observers. When it becomes active it posts the current state, then
 * subscribes through the API that fits the OS level: the default network callback from API 24, a
 * cellular-or-Wi-Fi network request from API 21, or a connectivity broadcast receiver below that.
 * Becoming inactive removes that subscription. Every path ends in postValue, so updates may come
 * from any thread and reach observers on the main thread.
 */
package com.talvelor.app.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.LiveData

class ConnectivityLiveData(private val context: Context) : LiveData<Boolean>() {
    private var connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Lazy, so the callback is only built on API 21 and up, where NetworkCallback exists; below
     * that it stays null and only the receiver path runs.
     */
    private val networkCallback: ConnectivityCallback? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityCallback(this)
        } else null
    }

    /**
     * Used only below API 21; each broadcast triggers a fresh read of the active network instead
     * of using the intent's extras.
     */
    private val networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateConnectionState()
        }
    }

    override fun onActive() {
        super.onActive()
        // Posted first so a new observer gets the current state even if no callback or broadcast
        // ever fires.
        updateConnectionState()
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                connectivityManager.registerDefaultNetworkCallback(networkCallback)
            }
            // With two transport types, a network of either transport matches the request.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                val builder = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)

                connectivityManager.registerNetworkCallback(builder.build(), networkCallback)
            }
            else -> context.registerReceiver(
                networkReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        }
    }

    override fun onInactive() {
        super.onInactive()
        // Both callback branches of onActive (API 24+ and API 21+) are undone by this same
        // unregister call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } else {
            context.unregisterReceiver(networkReceiver)
        }
    }

    /**
     * A connecting network counts as connected, and a null active network yields false; it is
     * public so the callback and the receiver share one check.
     */
    fun updateConnectionState() {
        val networkInfo = connectivityManager.activeNetworkInfo
        val isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting
        postValue(isConnected)
    }

    class ConnectivityCallback(private val liveData: ConnectivityLiveData) :
        ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network?) {
            liveData.postValue(true)
        }

        /**
         * Re-checks instead of posting false, since another network may still be active, for
         * example cellular after Wi-Fi is lost.
         */
        override fun onLost(network: Network?) {
            liveData.updateConnectionState()
        }
    }
}
