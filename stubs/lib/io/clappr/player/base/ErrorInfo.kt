/* Stand-in for the Clappr player's error report (io.clappr.player.base): sent under Event.ERROR's name with the ERROR event. */
package io.clappr.player.base

import android.os.Parcel
import android.os.Parcelable

class ErrorInfo(val message: String, val code: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        dest.writeInt(code)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ErrorInfo> {
            override fun createFromParcel(source: Parcel) = ErrorInfo(source.readString() ?: "", source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<ErrorInfo>(size)
        }
    }
}

object ErrorCode {
    const val PLAYBACK_ERROR = 1
}
