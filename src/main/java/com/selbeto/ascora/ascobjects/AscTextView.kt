/*
 * LinearLayout owning a public TextView and a private ImageView, both built from its context.
 */
package com.selbeto.ascora.ascobjects

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class AscTextView(context: Context) : LinearLayout(context) {
    var textView: TextView = TextView(context)
    private var imageView: ImageView = ImageView(context)
}
