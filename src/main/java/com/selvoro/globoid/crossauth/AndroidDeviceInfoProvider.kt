package com.selvoro.globoid.crossauth

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * The name the user gave the device, or its model when it has none.
 */
class AndroidDeviceInfoProvider(private val context: Context) : DeviceInfoProvider {
    override fun getDeviceName(): String {
        val name: String? = Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
        return if (name.isNullOrBlank()) "${Build.MANUFACTURER} ${Build.MODEL}" else name
    }

    override fun getSdkVersion(): Int = Build.VERSION.SDK_INT
}
