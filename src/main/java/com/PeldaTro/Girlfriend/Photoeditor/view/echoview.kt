package com.PeldaTro.Girlfriend.Photoeditor.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * The container of Echo's screen. Echo inflates its layout without a parent and adds it here with
 * no layout params, so a child added that way fills the container.
 */
class echoview(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * Replaces RelativeLayout's default of WRAP_CONTENT in both directions with MATCH_PARENT.
     */
    override fun generateDefaultLayoutParams(): LayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
}
