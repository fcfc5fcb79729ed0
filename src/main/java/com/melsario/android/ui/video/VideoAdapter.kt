/*
 * Binds fetched playlist videos to list rows, filling each row with a Glide-loaded thumbnail, the
 * title and the channel title, and forwarding clicks. The list may be null, and then it yields
 * zero rows. Each row's click passes its position to the VideoActivity callback, which uses it as
 * the playlist start index.
 */
package com.melsario.android.ui.video

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.net.toUri
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melsario.android.databinding.YoutubeVideoItemBinding
import com.melsario.android.models.youtube.Video

class VideoAdapter(val videoList: List<Video>?,
                   val callback: VideoActivity.VideoClickListener
) :
    RecyclerView.Adapter<VideoAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: YoutubeVideoItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        /**
         * Inflated without the parent, so the item root's own layout_width and layout_height are
         * not applied.
         */
        val binding = YoutubeVideoItemBinding.inflate(LayoutInflater.from(parent.context))
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Only the default-size thumbnail is used; a row without a URL is cleared, so a recycled
        // view does not keep the previous video's image.
        val thumbnail: Uri? = videoList?.get(position)?.snippet?.thumbnails?.default?.url?.toUri()
        val binding = holder.binding
        if (thumbnail != null) {
            Glide
                .with(holder.itemView)
                .load(thumbnail)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(binding.videoThumbnail)
        } else {
            Glide.with(holder.itemView).clear(binding.videoThumbnail)
        }
        binding.videoTitle.text = videoList?.get(position)?.snippet?.title
        holder.itemView.setOnClickListener {
            // The position is taken when the row is bound and looked up again when it is clicked;
            // a null entry sends no callback.
            val video = videoList?.get(position)
            if (video != null) {
                callback.videoClicked(video, position)
            }
        }
        binding.VideoSubtitle.text = videoList?.get(position)?.snippet?.channelTitle
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so onBindViewHolder is never called for it.
        return videoList?.size ?: 0
    }
}
