/*
 * Wraps a ParcelFileDescriptor and exposes only close; visible within this file alone.
 */
package pro.lorvifen.vpn2.connection

import android.os.ParcelFileDescriptor

private class ParcelFileDescriptorHolder(private val pfd: ParcelFileDescriptor)
{
    fun close() = pfd.close()
}
