/*
 * Holds the latest non-null Activity weakly, so get returns null once it is collected. A call to
 * set(null) is ignored.
 */
package com.ky.gamesdk.internal

import android.app.Activity
import java.lang.ref.WeakReference

class ActivityHolder : Provider<Activity?> {

    private var activityRef: WeakReference<Activity>? = null

    override fun get(): Activity? = activityRef?.get()

    override fun set(value: Activity?) {
        if (value != null) {
            activityRef = WeakReference(value)
        }
    }
}
