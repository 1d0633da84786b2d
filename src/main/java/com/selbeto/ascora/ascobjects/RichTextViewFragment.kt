/*
 * Hosts a RichEditor inside a fragment and connects a toolbar of buttons to the editor's
 * formatting commands. onCreateView inflates the layout, stores the editor in mEditor and attaches
 * one click listener per button. Each listener runs its editor command and then calls toggleImage,
 * which flips that button's activated flag and, for four text-style buttons, swaps its icon. Other
 * code loads and reads content through writeToEditor and getHtmlFromEditor, and both depend on
 * onCreateView having already set mEditor.
 */
package com.selbeto.ascora.ascobjects

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.core.content.ContextCompat

import com.selbeto.ascora.ASCFragment
import com.selbeto.ascora.R

import jp.wasabeef.richeditor.RichEditor

class RichTextViewFragment : ASCFragment() {
    /**
     * Assigned only in onCreateView. Reading it earlier throws
     * UninitializedPropertyAccessException, which writeToEditor passes on and getHtmlFromEditor
     * swallows.
     */
    private lateinit var mEditor: RichEditor

    /**
     * Replaces the whole editor content with the given HTML and asks for a redraw. It must be
     * called after onCreateView, because mEditor is unset until then.
     */
    fun writeToEditor(message: String) {
        mEditor.html = message
        mEditor.invalidate()
    }

    /**
     * Returns the editor's current HTML. It keeps the initial value when the editor reports null
     * or when reading throws for any reason, including mEditor not yet being assigned, so no
     * exception leaves this method.
     */
    fun getHtmlFromEditor(): String {
        var htmlMessage = ""
        try {
            val html = mEditor.html
            if (html != null)
                htmlMessage = html
        }
        catch(ex: Exception) {
        }
        return htmlMessage
    }

    /**
     * Each call reassigns mEditor to the newly inflated editor, so writeToEditor and
     * getHtmlFromEditor always act on the latest view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.rich_text_view_layout, container, false)

        // The cast throws ClassCastException if the view with this id is not a RichEditor.
        mEditor = layout.findViewById<View>(R.id.editor) as RichEditor
        mEditor.setEditorHeight(200)
        mEditor.setEditorFontSize(18)
        mEditor.setEditorFontColor(Color.BLACK)
        mEditor.setPadding(10, 10, 10, 10)
        mEditor.setPlaceholder("")

        // Every button below follows one pattern: run one editor command, then call toggleImage
        // with the same id. toggleImage swaps icons only for bold, italic, strikethrough and
        // underline, but it flips the activated flag of any button it finds.
        layout.findViewById<View>(R.id.action_undo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.undo()
                toggleImage(R.id.action_undo)
            }
        })

        layout.findViewById<View>(R.id.action_redo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.redo()
                toggleImage(R.id.action_redo)
            }
        })

        layout.findViewById<View>(R.id.action_bold).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setBold()
                toggleImage(R.id.action_bold)
            }
        })

        layout.findViewById<View>(R.id.action_italic).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setItalic()
                toggleImage(R.id.action_italic)
            }
        })

        layout.findViewById<View>(R.id.action_subscript).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setSubscript()
                toggleImage(R.id.action_subscript)
            }
        })

        layout.findViewById<View>(R.id.action_superscript).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setSuperscript()
                toggleImage(R.id.action_superscript)
            }
        })

        layout.findViewById<View>(R.id.action_strikethrough).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setStrikeThrough()
                toggleImage(R.id.action_strikethrough)
            }
        })

        layout.findViewById<View>(R.id.action_underline).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setUnderline()
                toggleImage(R.id.action_underline)
            }
        })

        // The six heading buttons differ only in the level they pass to setHeading, from 1 through
        // 6.
        layout.findViewById<View>(R.id.action_heading1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setHeading(1)
                toggleImage(R.id.action_heading1)
            }
        })

        layout.findViewById<View>(R.id.action_heading2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setHeading(2)
                toggleImage(R.id.action_heading2)
            }
        })

        layout.findViewById<View>(R.id.action_heading3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setHeading(3)
                toggleImage(R.id.action_heading3)
            }
        })

        layout.findViewById<View>(R.id.action_heading4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setHeading(4)
                toggleImage(R.id.action_heading4)
            }
        })

        layout.findViewById<View>(R.id.action_heading5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setHeading(5)
                toggleImage(R.id.action_heading5)
            }
        })

        layout.findViewById<View>(R.id.action_heading6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setHeading(6)
                toggleImage(R.id.action_heading6)
            }
        })

        layout.findViewById<View>(R.id.action_indent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setIndent()
                toggleImage(R.id.action_indent)
            }
        })

        layout.findViewById<View>(R.id.action_outdent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setOutdent()
                toggleImage(R.id.action_outdent)
            }
        })

        layout.findViewById<View>(R.id.action_align_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setAlignLeft()
                toggleImage(R.id.action_align_left)
            }
        })

        layout.findViewById<View>(R.id.action_align_center).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setAlignCenter()
                toggleImage(R.id.action_align_center)
            }
        })

        layout.findViewById<View>(R.id.action_align_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setAlignRight()
                toggleImage(R.id.action_align_right)
            }
        })

        layout.findViewById<View>(R.id.action_blockquote).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setBlockquote()
                toggleImage(R.id.action_blockquote)
            }
        })

        layout.findViewById<View>(R.id.action_insert_bullets).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setBullets()
                toggleImage(R.id.action_insert_bullets)
            }
        })

        layout.findViewById<View>(R.id.action_insert_numbers).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.setNumbers()
                toggleImage(R.id.action_insert_numbers)
            }
        })

        layout.findViewById<View>(R.id.action_insert_checkbox).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.insertTodo()
                toggleImage(R.id.action_insert_checkbox)
            }
        })

        layout.findViewById<View>(R.id.action_txt_color).setOnClickListener(object : View.OnClickListener {
            // Each listener object holds its own flag, so this button alternates between colours
            // on each click. The flag starts false, so the first click sets red, the second sets
            // black and the third sets red again.
            private var isChanged = false

            override fun onClick(v: View) {
                mEditor.setTextColor(if (isChanged) Color.BLACK else Color.RED)
                isChanged = !isChanged
                toggleImage(R.id.action_txt_color)
            }
        })

        layout.findViewById<View>(R.id.action_bg_color).setOnClickListener(object : View.OnClickListener {
            // Alternates in the same way as the text colour button: the first click gives a yellow
            // background and the second a transparent one.
            private var isChanged = false

            override fun onClick(v: View) {
                mEditor.setTextBackgroundColor(if (isChanged) Color.TRANSPARENT else Color.YELLOW)
                isChanged = !isChanged
                toggleImage(R.id.action_bg_color)
            }
        })

        // Inserts a fixed image address with fixed alt text. The button is hidden further down, so
        // this listener runs only if something makes the button visible again.
        layout.findViewById<View>(R.id.action_insert_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.insertImage("http://www.pet-photos.example/dachshund/image/7.21/7.21_3_thumb.JPG",
                        "dachshund")
                toggleImage(R.id.action_insert_image)
            }

        })

        // Inserts a fixed link with a fixed label. This button is also hidden below.
        layout.findViewById<View>(R.id.action_insert_link).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mEditor.insertLink("https://sample-author.example", "sample-author")
                toggleImage(R.id.action_insert_link)
            }

        })

        // The image and link buttons get listeners above but are then set to GONE, so they are
        // neither shown nor given space in the layout.
        val addImageButton = layout.findViewById<View>(R.id.action_insert_image)
        addImageButton.visibility = View.GONE

        val addLinkButton = layout.findViewById<View>(R.id.action_insert_link)
        addLinkButton.visibility = View.GONE

        return layout
    }

    /**
     * Flips the activated flag of the button with the given id on every click. For the four style
     * buttons it shows the active icon when the flag was off and the plain icon when it was on.
     * The flag changes only through these clicks, and nothing here reads the formatting back from
     * the editor.
     */
    private fun toggleImage(imageViewID: Int) {
        // Looks up the button under the fragment's current root view. That view is null before
        // onCreateView returns and after the view is destroyed, and then nothing happens.
        val view = view
        if (view != null) {
            val imageViewRef = view.findViewById<ImageButton>(imageViewID)
            if (imageViewRef != null) {
                // For bold, the first click finds the flag false, so bold_active is shown and the
                // flag becomes true. The second click shows bold and sets the flag back to false.
                when (imageViewID) {
                    R.id.action_bold -> {
                        // context!! throws if the fragment has no context at the time of the
                        // click.
                        imageViewRef.setImageDrawable(ContextCompat.getDrawable(context!!, if (!imageViewRef.isActivated) R.drawable.bold_active else R.drawable.bold))
                    }

                    R.id.action_italic -> {
                        imageViewRef.setImageDrawable(ContextCompat.getDrawable(context!!, if (!imageViewRef.isActivated) R.drawable.italic_active else R.drawable.italic))
                    }

                    R.id.action_strikethrough -> {
                        imageViewRef.setImageDrawable(ContextCompat.getDrawable(context!!, if (!imageViewRef.isActivated) R.drawable.strikethrough_active else R.drawable.strikethrough))
                    }

                    R.id.action_underline -> {
                        imageViewRef.setImageDrawable(ContextCompat.getDrawable(context!!, if (!imageViewRef.isActivated) R.drawable.underline_active else R.drawable.underline))
                    }
                }
                // Runs for every button found, including those with no icon swap, so their
                // activated flag also alternates with each click.
                imageViewRef.isActivated = !imageViewRef.isActivated
            }
        }
    }
}
