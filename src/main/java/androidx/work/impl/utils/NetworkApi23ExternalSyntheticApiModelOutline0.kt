package androidx.work.impl.utils

import android.app.job.JobInfo
import android.media.MediaCodec
import android.media.metrics.NetworkEvent
import android.net.Uri
import android.view.WindowManager
import dalvik.system.DelegateLastClassLoader

/**
 * Each member wraps one platform constructor or setter that exists only on newer API levels, so
 * callers must check the device API level before calling.
 */
public object NetworkApi23ExternalSyntheticApiModelOutline0 {
    @JvmStatic
    public fun emptyOutline() {
    }

    @JvmStatic
    public fun createTriggerContentUri(uri: Uri?, i: Int): JobInfo.TriggerContentUri {
        return JobInfo.TriggerContentUri(uri, i)
    }

    @JvmStatic
    public fun setLayoutInDisplayCutoutMode(
        layoutParams: WindowManager.LayoutParams,
        i: Int
    ) {
        // Valid values are the WindowManager.LayoutParams LAYOUT_IN_DISPLAY_CUTOUT_MODE constants.
        layoutParams.layoutInDisplayCutoutMode = i
    }

    @JvmStatic
    public fun emptyOutline1() {
    }

    @JvmStatic
    public fun createPattern(i: Int, i2: Int): MediaCodec.CryptoInfo.Pattern {
        // The first argument is the count of encrypted blocks and the second the count of skipped
        // blocks.
        return MediaCodec.CryptoInfo.Pattern(i, i2)
    }

    @JvmStatic
    public fun emptyOutline2() {
    }

    @JvmStatic
    public fun createNetworkEventBuilder(): NetworkEvent.Builder {
        return NetworkEvent.Builder()
    }

    @JvmStatic
    public fun createDelegateLastClassLoader(str: String?, classLoader: ClassLoader?): DelegateLastClassLoader {
        // Classes are looked up in the given path before the parent loader.
        return DelegateLastClassLoader(str, classLoader)
    }
}
