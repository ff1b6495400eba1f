/*
 * Callback through which a finished typeface load hands the Typeface to whoever waits for it.
 */
package com.sohu.kuaizhan.wrapper.navi.typeface;

import android.graphics.Typeface;

public interface OnTypeFaceReadyListener {
    void onReady(Typeface typeface);
}
