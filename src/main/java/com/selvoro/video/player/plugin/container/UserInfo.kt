package com.selvoro.video.player.plugin.container

import android.os.Parcel
import android.os.Parcelable

/**
 * The viewer of a resolved video, sent in the "userInfo" bundle key of DID_LOAD_MEDIA_METADATA.
 */
class UserInfo(val loggedIn: Boolean) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(if (loggedIn) 1 else 0)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(source: Parcel) = UserInfo(source.readInt() == 1)

            override fun newArray(size: Int) = arrayOfNulls<UserInfo>(size)
        }
    }
}
