/*
 * Holds the version string for the about screen, exposing it only as read-only LiveData.
 */
package com.melsario.android.ui.about

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AboutViewModel : ViewModel() {

    private val _versionNumber = MutableLiveData<String>()

    val versionNumber: LiveData<String> = _versionNumber

    fun getVersion() {
        // Setting value requires the main thread.
        _versionNumber.value = "1.1"
    }
}
