/*
 * Lists direction steps in a RecyclerView, one row per step, with its HTML instructions as plain
 * title text and its duration and distance as subtitle. Tapping a row moves the given map's camera
 * to that step's end location. The adapter keeps a reference to the step list, not a copy.
 */
package com.melsario.android.ui.directions

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.model.DirectionsStep
import com.melsario.android.R

class DirectionsAdapter(googleMap: GoogleMap, private val directionSteps: List<DirectionsStep>?): RecyclerView.Adapter<DirectionsAdapter.MyViewHolder>() {

    val mGoogleMap = googleMap

    inner class MyViewHolder(view: View): RecyclerView.ViewHolder(view) {
        /**
         * Each view may be null; binding skips any that the row layout lacks.
         */
        val title: TextView? = view.findViewById(R.id.directions_title)
        val subtitle: TextView? = view.findViewById(R.id.directions_duration)
        val item: ConstraintLayout? = view.findViewById(R.id.direction_item_root)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.directions_recycler_view_item, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A null step list yields zero rows, so binding is skipped. A null step leaves the
        // recycled row's old text and click listener in place.
        directionSteps?.get(position)?.let { step ->
            holder.title?.text = Html.fromHtml(step.htmlInstructions).trim()
            // A null duration prints as "null" in this template, followed by the distance text.
            holder.subtitle?.text = "${step.duration?.humanReadable} ${step.distance.humanReadable}"
            holder.item?.setOnClickListener {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(step.endLocation.lat, step.endLocation.lng)))
            }
        }
    }

    override fun getItemCount(): Int {
        return directionSteps?.size ?: 0
    }


}
