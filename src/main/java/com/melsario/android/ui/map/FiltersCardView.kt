/*
 * A ConstraintLayout that inflates the filters card layout into itself and shows the given text in
 * its filter_text view.
 */
package com.melsario.android.ui.map

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.melsario.android.R

class FiltersCardView(context: Context, attrs: AttributeSet?, text: String?) :
    ConstraintLayout(context, attrs) {

    init {
        // Passing this as the parent attaches the inflated views to this layout, so findViewById
        // can locate filter_text.
        ViewGroup.inflate(context, R.layout.filters_card_view, this)
        val filterTextView = findViewById<TextView>(R.id.filter_text)
        filterTextView.text = text
    }

}
