/*
 * Supplies the device name that discovery compares against, and the SDK level.
 */
package com.selvoro.globoid.crossauth

interface DeviceInfoProvider {
    fun getDeviceName(): String
    fun getSdkVersion(): Int
}
