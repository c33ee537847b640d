/*
 * Parcelable record of a chosen file's uri, path, size and name. writeToParcel and CREATOR must
 * keep the same field order.
 */
package com.eltevo.files.selector

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class FileSelectBean(
    var uri: Uri?,
    var filePath: String?,
    var fileSize: Long = 0,
    var name: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the order in which createFromParcel reads the values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(uri, flags)
        out.writeString(filePath)
        out.writeLong(fileSize)
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<FileSelectBean> {
        /**
         * Reads the four values back in the order they were written, so the default fileSize never
         * applies here.
         */
        override fun createFromParcel(parcel: Parcel): FileSelectBean {
            return FileSelectBean(
                parcel.readParcelable(FileSelectBean::class.java.classLoader),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FileSelectBean?> {
            return arrayOfNulls(size)
        }
    }
}
