/*
 * Runs an onboarding walkthrough whose pages advance on a timer while a progress value animates
 * toward each page's end value. Page, progress, last-page, loop and issue-count state live in the
 * SavedStateHandle, each readable as a StateFlow for observers and as a plain property the view
 * model writes. applyPage sets a page's state and calls animateProgress to get the animation
 * length, then schedules itself for the next index after that delay. The final page instead waits
 * for a finished security scan before showing its issue count and flagging the scan toast. View
 * work in applyPage is marked to run on the main thread.
 */
package com.torbelix.android.fragments.main.onboarding

import android.animation.ValueAnimator
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.torbelix.android.composables.onboarding.v3.OnboardingV3Page
import com.torbelix.android.repo.main.models.issueCount
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.securityscanner.SecurityScanRepository
import com.torbelix.android.sync.BrowserSyncManager
import com.torbelix.android.utils.AppExecutor
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class OnboardingViewModel @Inject constructor(
  private val savedStateHandle: SavedStateHandle,
  private val syncManager: BrowserSyncManager,
  private val globalPrefPropsRepo: GlobalPropsRepository,
  private val prefPropsRepo: PrefPropsRepository,
  private val securityScanRepo: SecurityScanRepository
) : ViewModel() {

  companion object {
    private const val KEY_CURRENT_PAGE = "Key.Onboarding.CurrentPage"
    private const val KEY_PROGRESS = "Key.Onboarding.Progress"
    private const val KEY_LAST_PAGE = "Key.Onboarding.LastPage"
    private const val KEY_LOOP_ANIMATION = "Key.Onboarding.LoopAnimation"
    private const val KEY_ISSUES_FOUND = "Key.Onboarding.IssuesFound"
    private const val KEY_SKIPPING = "Key.Onboarding.IsSkipping"
    private const val KEY_SHOW_SCAN_TOAST = "Key.Show.Scan.Toast"
    private const val KEY_LAST_ACTIVE_ZONE = "zone.last.active"
    private const val PAGE_INTERVAL = 3000L
  }

  /**
   * The list is fixed at six flags, so setActivateAnimation throws for any index outside 0 to 5.
   */
  private val activateAnimationFlows = List(6) { MutableStateFlow(false) }

  val activateAnimation: List<StateFlow<Boolean>> = activateAnimationFlows
  /**
   * Falls back to -1 when no zone id has been stored.
   */
  val activeZoneId get() = globalPrefPropsRepo.getLong(KEY_LAST_ACTIVE_ZONE, -1)!!

  fun setActivateAnimation(value: Boolean, index: Int) {
    activateAnimationFlows[index].value = value
  }

  /**
   * The flow and the property share one key, so each write through currentPage is emitted by
   * currentPageStateFlow; the same pairing holds for the flows and properties below.
   */
  val currentPageStateFlow = savedStateHandle.getStateFlow(KEY_CURRENT_PAGE, 0)
  var currentPage: Int
    get() = savedStateHandle[KEY_CURRENT_PAGE] ?: 0
    set(value) {
      savedStateHandle[KEY_CURRENT_PAGE] = value
    }

  val progressStateFlow = savedStateHandle.getStateFlow(KEY_PROGRESS, 0)
  var progress: Int
    get() = savedStateHandle[KEY_PROGRESS] ?: 0
    set(value) {
      savedStateHandle[KEY_PROGRESS] = value
    }

  val lastPageStateFlow = savedStateHandle.getStateFlow(KEY_LAST_PAGE, false)
  /**
   * A missing value reads as false.
   */
  var lastPage: Boolean
    get() = savedStateHandle.get<Boolean>(KEY_LAST_PAGE) == true
    set(value) {
      savedStateHandle[KEY_LAST_PAGE] = value
    }

  val loopAnimationStateFlow = savedStateHandle.getStateFlow(KEY_LOOP_ANIMATION, false)
  var loopAnimation: Boolean
    get() = savedStateHandle.get<Boolean>(KEY_LOOP_ANIMATION) == true
    set(value) {
      savedStateHandle[KEY_LOOP_ANIMATION] = value
    }

  val issuesFoundStateFlow = savedStateHandle.getStateFlow(KEY_ISSUES_FOUND, 0)
  var issuesFound: Int
    get() = savedStateHandle[KEY_ISSUES_FOUND] ?: 0
    set(value) {
      savedStateHandle[KEY_ISSUES_FOUND] = value
    }

  val syncAvailable get() = syncManager.available

  var isSkipping: Boolean
    get() = savedStateHandle.get<Boolean>(KEY_SKIPPING) == true
    set(value) {
      savedStateHandle[KEY_SKIPPING] = value
    }

  private fun setShowScanToast() {
    prefPropsRepo.set(KEY_SHOW_SCAN_TOAST, true)
  }

  @MainThread
  fun applyPage(content: View, pageIndex: Int) {
    try {
      loopAnimation = false
      // Indexing past the end of pages throws inside the try, so the chain of scheduled pages
      // stops there.
      val page = OnboardingV3Page.pages[pageIndex]
      if (!page.last) {
        currentPage = pageIndex
        issuesFound = OnboardingV3Page.pages[pageIndex].issueCount

        // moves on to the next page once the progress animation is done
        val delay = animateProgress(content as ViewGroup, page)
        // TimerTask runs on the timer's own thread, so the next applyPage is posted back to the
        // main thread before it touches views.
        Timer().schedule(object : TimerTask() {
          override fun run() {
            AppExecutor.launchOnMainThread { applyPage(content, pageIndex + 1) }
          }
        }, delay.toLong())
      } else {
        // the last page waits for the security scan to finish
        val scanFlow = securityScanRepo.scanFlow
        // Collection is tied to the process lifecycle rather than this view model, so it pauses in
        // the background and restarts when the app is started again.
        ProcessLifecycleOwner.get().run {
          lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
              scanFlow
                  .collect { scan ->
                    if (scan != null && !scan.header.isAnalysing && content is ViewGroup) {
                      currentPage = pageIndex
                      lastPage = true
                      issuesFound = scan.issueCount
                      loopAnimation = true
                      setShowScanToast()
                      animateProgress(content, page)
                    }
                  }
            }
          }
        }
      }
    } catch (e: Exception) {
      // failures while applying a page are ignored
    }
  }

  fun animateProgress(content: ViewGroup, page: OnboardingV3Page): Int {
    val transition = AutoTransition()
    // Layout changes made inside content on the next frame are animated by the transition.
    TransitionManager.beginDelayedTransition(content, transition)

    // Resuming from the current progress shortens the run proportionally. With startProgress 20,
    // endProgress 40 and progress 30, from is 30 and duration is 3000 * 10 / 20 = 1500 ms, using
    // integer division.
    val from = max(progress, page.startProgress)
    val to = page.endProgress
    // Equal start and end values give a zero duration, which also avoids dividing by zero.
    val duration = if (page.startProgress != page.endProgress)
      PAGE_INTERVAL.toInt() * (to - from) / (page.endProgress - page.startProgress)
    else 0
    ValueAnimator.ofInt(from, to).apply {
      this.duration = duration.toLong()
      interpolator = DecelerateInterpolator()
      // Each animated frame writes progress, so progressStateFlow emits every intermediate value.
      addUpdateListener { this@OnboardingViewModel.progress = it.animatedValue as Int }
    }.start()
    return duration
  }
}
