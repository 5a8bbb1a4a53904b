/*
 * Floater that forwards each call to another Floater.
 */
package com.ky.gamesdk.internal.floater

import android.app.Activity

/**
 * Each method calls the same method on delegate once, with the same arguments. The wrapper adds no
 * state, checks or threading of its own, so ordering rules are those of delegate.
 */
class FloaterWrapper(private val delegate: Floater) : Floater {

    override fun show(activity: Activity) {
        delegate.show(activity)
    }

    override fun hide() {
        delegate.hide()
    }

    override fun toggle() {
        delegate.toggle()
    }

    override fun update() {
        delegate.update()
    }

    override fun onResume() {
        delegate.onResume()
    }

    override fun onPause() {
        delegate.onPause()
    }
}
