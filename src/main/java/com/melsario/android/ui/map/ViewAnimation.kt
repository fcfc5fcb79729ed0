/*
 * Short 200 ms animations for a floating menu: rotateFab turns a button to 135 degrees or back to
 * 0, showIn slides a view up from its own height while fading it in, and showOut reverses that and
 * then hides it. init puts a view in the hidden starting state that showIn expects.
 */
package com.melsario.android.ui.map

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

object ViewAnimation {
    /**
     * Returns its argument so the caller can store the new open state in the same expression;
     * animate() starts on its own, so no start call is needed.
     */
    fun rotateFab(view: View, rotate: Boolean): Boolean {
        view.animate().setDuration(200)
                .setListener(object : AnimatorListenerAdapter() {})
                .rotation(if (rotate) 135f else 0f)
        return rotate
    }

    fun showIn(view: View) {
        view.visibility = View.VISIBLE
        view.alpha = 0f
        // A view not yet laid out has height 0, so it only fades in without sliding.
        view.translationY = view.height.toFloat()
        view.animate()
                .setDuration(200)
                .translationY(0f)
                .setListener(object : AnimatorListenerAdapter() {})
                .alpha(1f)
                .start()
    }

    fun showOut(view: View) {
        view.visibility = View.VISIBLE
        view.alpha = 1f
        view.translationY = 0f
        view.animate()
                .setDuration(200)
                .translationY(view.height.toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // GONE is set only after the fade and slide finish, so the view stays
                        // visible while animating and afterwards takes no space or touches.
                        view.visibility = View.GONE
                        super.onAnimationEnd(animation)
                    }
                }).alpha(0f)
                .start()
    }

    fun init(view: View) {
        view.visibility = View.GONE
        view.translationY = view.height.toFloat()
        view.alpha = 0f
    }
}
