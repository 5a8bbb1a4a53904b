// Stand-in for the OAID SDK's loader of its native library; the library is played by a shadow here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    /**
     * Empty here, whereas the SDK's version loads its native library.
     */
    public static void InitEntry(Context context) {
    }
}
