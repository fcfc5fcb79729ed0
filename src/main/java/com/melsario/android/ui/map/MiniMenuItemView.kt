/*
 * A floating-menu row inflated from floating_menu_item that shows a title and a FAB icon and
 * remembers the ItemFilter it stands for, so code handling the row can read that filter back
 * through getFilter.
 */
package com.melsario.android.ui.map

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melsario.android.R

class MiniMenuItemView : LinearLayout {

    private lateinit var itemFilter: ItemFilter

    /**
     * The filter is stored before inflation; this is the only constructor, so the lateinit field
     * is always set once the view exists. Passing this as root attaches the inflated layout to the
     * row itself.
     */
    constructor(context: Context, attrs: AttributeSet?, @StringRes titleRes: Int, @DrawableRes iconRes: Int, filter: ItemFilter) : super(context, attrs) {
        itemFilter = filter
        val view = View.inflate(context, R.layout.floating_menu_item, this)
        val title : TextView = view.findViewById(R.id.mini_menu_title)
        title.text = resources.getText(titleRes)
        val fab: FloatingActionButton = view.findViewById(R.id.mini_menu_fab)
        fab.setImageResource(iconRes)
    }
    fun getFilter() : ItemFilter = itemFilter
}
