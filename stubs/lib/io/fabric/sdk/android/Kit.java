// Stand-in for Fabric's Kit (the base of the SDKs Fabric starts): no crash reports leave the device.
package io.fabric.sdk.android;

public abstract class Kit {
}
