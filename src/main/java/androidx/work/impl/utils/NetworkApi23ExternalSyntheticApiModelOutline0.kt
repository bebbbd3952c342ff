/*
 * Groups small static wrappers that each build or set one Android platform object (a job trigger
 * content URI, a window cutout mode, a crypto block pattern, a network event builder, a
 * delegate-last class loader). Each passes its arguments straight through and keeps no state, so
 * calls may come in any order. The three empty methods do nothing.
 */
package androidx.work.impl.utils

import android.app.job.JobInfo
import android.media.MediaCodec
import android.media.metrics.NetworkEvent
import android.net.Uri
import android.view.WindowManager
import dalvik.system.DelegateLastClassLoader

public object NetworkApi23ExternalSyntheticApiModelOutline0 {
    @JvmStatic
    public fun emptyOutline() {
    }

    @JvmStatic
    public fun createTriggerContentUri(uri: Uri?, flags: Int): JobInfo.TriggerContentUri {
        // The URI and flags go to the platform constructor unchanged.
        return JobInfo.TriggerContentUri(uri, flags)
    }

    @JvmStatic
    public fun setLayoutInDisplayCutoutMode(
        layoutParams: WindowManager.LayoutParams,
        mode: Int
    ) {
        // Changes the caller's params object in place and returns nothing.
        layoutParams.layoutInDisplayCutoutMode = mode
    }

    @JvmStatic
    public fun emptyOutline1() {
    }

    @JvmStatic
    public fun createPattern(encryptBlocks: Int, skipBlocks: Int): MediaCodec.CryptoInfo.Pattern {
        // Both block counts are passed through as given.
        return MediaCodec.CryptoInfo.Pattern(encryptBlocks, skipBlocks)
    }

    @JvmStatic
    public fun emptyOutline2() {
    }

    @JvmStatic
    public fun createNetworkEventBuilder(): NetworkEvent.Builder {
        return NetworkEvent.Builder()
    }

    @JvmStatic
    public fun createDelegateLastClassLoader(dexPath: String?, parent: ClassLoader?): DelegateLastClassLoader {
        // A delegate-last loader searches its own dex path before asking the parent.
        return DelegateLastClassLoader(dexPath, parent)
    }
}
