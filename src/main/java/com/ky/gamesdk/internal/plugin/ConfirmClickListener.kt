/*
 * A single shared dialog click listener that ignores which button was pressed and always asks
 * EventsDispatcher to exit the game.
 */
package com.ky.gamesdk.internal.plugin

import android.content.DialogInterface
import com.ky.gamesdk.internal.EventsDispatcher

/**
 * A listener which notifies the game to exit when the dialog button is clicked.
 */
object ConfirmClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        EventsDispatcher.notifyExitGame()
    }

}
