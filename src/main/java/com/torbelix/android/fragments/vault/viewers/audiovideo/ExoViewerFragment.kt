/*
 * Builds the player only when MetaFS is ready and the screen is resumed, and feeds it a
 * MetaFsDataSource made for each open. The fragment drives its own controls from the player's
 * listener callbacks. resumePosition and playWhenReady carry the playback position and play state
 * across each release in onPause and through saved instance state, so a rebuilt player continues
 * where the last one stopped. The seek bar works in whole seconds; a reposted Runnable refreshes
 * it once a second, but only while playing.
 */
package com.torbelix.android.fragments.vault.viewers.audiovideo

import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.util.Util
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.core.R
import com.torbelix.android.repo.AppVM
import com.torbelix.android.ui.R as UiR
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.FileManager
import com.torbelix.android.vault.utils.PathUtil
import dagger.hilt.android.AndroidEntryPoint
import java.lang.StringBuilder
import java.util.Formatter

/**
 * Plays a vault audio or video file (argument "path", rooted in the vault) with ExoPlayer, reading
 * it through MetaFS: play/pause, a seek bar with position and duration, a buffering indicator. The
 * player is released when the screen pauses and made again, at the same position, on resume.
 */
@AndroidEntryPoint(com.torbelix.android.fragments.vault.VaultBaseFragment::class)
class ExoViewerFragment : Hilt_ExoViewerFragment(), Player.Listener, SeekBar.OnSeekBarChangeListener {

    /**
     * Starts as the vault root and is replaced by the "path" argument in onViewCreated; the root
     * stays only when that argument is missing.
     */
    private var filePath = FileManager.FileSystem.VAULT.rootPath
    /**
     * Decides audio or video from the last path segment, which is the file's name; the result only
     * chooses the tracked screen.
     */
    private val isAudio get() = FileInfo.getFileType(filePath.substringAfterLast('/')) == FileInfo.Type.AUDIO_FILE

    override val screen: TrackedScreen
        get() = if (isAudio) TrackedScreen.MediaVaultAudioPlayer else TrackedScreen.MediaVaultVideoPlayer
    override val layoutResource = R.layout.fr_vault_viewer_audiovideo
    override val titleResource = UiR.string.media_vault
    override val currentDestinationId = R.id.exoViewer

    /**
     * Null whenever the screen is not resumed: it is made in the block that onResume posts and
     * released in onPause.
     */
    private var player: ExoPlayer? = null
    private var resumePosition = 0L
    private var playWhenReady = true
    private val progressUpdater = Runnable { updateProgress() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state takes precedence over the defaults, which are position 0 and playing.
        filePath = requireArguments().getString("path") ?: filePath
        resumePosition = savedInstanceState?.getLong(KEY_POSITION) ?: 0L
        playWhenReady = savedInstanceState?.getBoolean(KEY_PLAYING, true) ?: true
        appBar.navigationBar.setPath(filePath)
        view.findViewById<View>(R.id.exo_play_pause).setOnClickListener(this)
        view.findViewById<SeekBar>(R.id.exo_progress).setOnSeekBarChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        // If the context is gone or the vault file system cannot be opened, nothing is built, and
        // the screen has no player until the next resume.
        AppVM.onMetafsReady {
            val ctx = context ?: return@onMetafsReady
            val fs = metaFsManager.vaultHelper.open(ctx) ?: return@onMetafsReady
            // ExoPlayer is made and driven on the main thread.
            view?.post {
                // The ready callback may arrive after onPause, or more than once. Without this
                // check a player could be built that no onPause ever releases, or a second player
                // could be built beside the first.
                if (player != null || !isResumed) return@post
                val path = PathUtil.trimPathRoot(filePath)
                // The factory makes a fresh MetaFsDataSource for every open the player performs,
                // and each one reads the same trimmed path.
                val source = ProgressiveMediaSource.Factory { MetaFsDataSource(fs, path) }
                    .createMediaSource(MediaItem.fromUri(path))
                player = ExoPlayer.Builder(ctx).build().also {
                    it.addListener(this)
                    it.setVideoSurfaceView(view?.findViewById<SurfaceView>(R.id.player))
                    it.setMediaSource(source)
                    // Seeking before prepare restores the saved position instead of loading from
                    // the start.
                    it.seekTo(resumePosition)
                    it.playWhenReady = playWhenReady
                    it.prepare()
                }
            }
        }
    }

    override fun onPause() {
        view?.removeCallbacks(progressUpdater)
        player?.let {
            // Position and play state are copied before release, so that the next player built in
            // onResume starts from them.
            resumePosition = it.currentPosition
            playWhenReady = it.playWhenReady
            it.release()
        }
        player = null
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A live player supplies its current values; otherwise the values that onPause copied are
        // saved.
        outState.putLong(KEY_POSITION, player?.currentPosition ?: resumePosition)
        outState.putBoolean(KEY_PLAYING, player?.playWhenReady ?: playWhenReady)
        super.onSaveInstanceState(outState)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.exo_play_pause) {
            player?.let { it.playWhenReady = !it.playWhenReady }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        view?.findViewById<View>(R.id.exo_buffering)?.visibility =
            if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
        updateProgress()
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        view?.findViewById<ImageView>(R.id.exo_play_pause)?.setImageResource(
            if (isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        updateProgress()
    }

    override fun onPlayerError(error: PlaybackException) {
        view?.findViewById<View>(R.id.exo_buffering)?.visibility = View.GONE
    }

    private fun updateProgress() {
        val root = view ?: return
        val p = player ?: return
        root.removeCallbacks(progressUpdater)
        // ExoPlayer reports C.TIME_UNSET until the duration is known; that case is shown as 0.
        val duration = if (p.duration == C.TIME_UNSET) 0L else p.duration
        root.findViewById<SeekBar>(R.id.exo_progress).apply {
            // Milliseconds become whole seconds. For example, a duration of 125,400 ms gives a max
            // of 125, and a position of 61,999 ms gives 61.
            max = (duration / 1000).toInt()
            progress = (p.currentPosition / 1000).toInt()
        }
        root.findViewById<TextView>(R.id.exo_position).text = timeText(p.currentPosition)
        root.findViewById<TextView>(R.id.exo_duration).text = timeText(duration)
        // Reposts only while playing; onIsPlayingChanged and onPlaybackStateChanged start the
        // updates again.
        if (p.isPlaying) root.postDelayed(progressUpdater, 1000)
    }

    private fun timeText(ms: Long): String = StringBuilder().let { Util.getStringForTime(it, Formatter(it), ms) }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only the position text follows the drag; the player seeks when the touch ends.
        if (fromUser) view?.findViewById<TextView>(R.id.exo_position)?.text = timeText(progress * 1000L)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        player?.seekTo(seekBar.progress * 1000L)
    }

    companion object {
        private const val KEY_POSITION = "exo.position"
        private const val KEY_PLAYING = "exo.playing"
    }
}
