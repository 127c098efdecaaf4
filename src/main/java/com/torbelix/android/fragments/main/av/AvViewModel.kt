/*
 * Tracks infected files found by an antivirus scan and records their deletion. An in-memory
 * FileInfo list, replaced through setInfectedFiles, is exposed as a StateFlow. An
 * all-files-deleted flag lives in SavedStateHandle so it outlives process recreation. Deletion
 * goes through the vault FileManager; when that succeeds, each file is marked deleted in
 * AvScanRepository and the deleted count for the last scan is rewritten. Reads of not-deleted
 * files per scan come straight from the repository as a StateFlow.
 */
package com.torbelix.android.fragments.main.av

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torbelix.android.data.entity.InfectedFileEntity
import com.torbelix.android.data.repository.AvScanRepository
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.FileManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class AvViewModel
@Inject
constructor(
    private val savedStateHandle: SavedStateHandle,
    private val avScanRepository: AvScanRepository,
) : ViewModel() {

  // The list stays empty until setInfectedFiles is first called. Each call replaces the whole list
  // rather than merging.
  private val mutableInfectedFiles: MutableStateFlow<List<FileInfo>> =
      MutableStateFlow(emptyList())
  private val infectedFilesFlow: StateFlow<List<FileInfo>> = mutableInfectedFiles.asStateFlow()
  // getStateFlow follows the same key that the allFilesDeleted setter writes, so assigning the
  // property also emits on this flow.
  private val allFilesDeletedFlow: StateFlow<Boolean> =
      savedStateHandle.getStateFlow(KEY_ALL_FILES_DELETED, false)

  // The repository is queried on each read, including both reads inside deleteInfectedFiles.
  val deletedFilesNo: Int
    get() {
      val lastScanId = avScanRepository.lastScanResultId
      return avScanRepository.getAvDeletedFilesCountByScanId(lastScanId)
    }

  var allFilesDeleted: Boolean
    get() = savedStateHandle[KEY_ALL_FILES_DELETED] ?: false
    set(value) {
      savedStateHandle[KEY_ALL_FILES_DELETED] = value
    }

  val infectedFilesStateFlow: StateFlow<List<FileInfo>>
    get() = infectedFilesFlow

  val allFilesDeletedStateFlow: StateFlow<Boolean>
    get() = allFilesDeletedFlow

  fun setInfectedFiles(infectedFiles: List<FileInfo>) {
    mutableInfectedFiles.value = infectedFiles
  }

  fun deleteInfectedFiles(context: Context, infectedFilesToDelete: List<FileInfo>) {

    FileManager.getFor(context, FileManager.FileSystem.VAULT)
        .delete(
            infectedFilesToDelete,
            object : FileManager.Callback<List<FileInfo>> {
              override fun onSuccess(result: List<FileInfo>?) {
                // Only a null or empty result leads to the repository updates. A non-empty result
                // takes the other branch and changes nothing.
                if (result.isNullOrEmpty()) {
                  for (fileInfo in infectedFilesToDelete) {
                    updateDeleteInfo(fileInfo.name, 1)
                  }
                  // A stored count of 3 with 2 files deleted gives 5. A stored count of 0, or any
                  // value at or below 0 such as -1, gives just 2.
                  val updatedNoOfFilesDeleted =
                      if (deletedFilesNo > 0) {
                        deletedFilesNo + infectedFilesToDelete.size
                      } else {
                        infectedFilesToDelete.size
                      }
                  // The scan id is read when the callback runs, not when the deletion was
                  // requested.
                  updateInfectedFilesNo(updatedNoOfFilesDeleted, getLastScanId())
                } else {
                  // The failure message is built but not reported anywhere.
                  val failureMessage: () -> String? = { "Failed to delete infected files!" }
                }
              }

              override fun onFailure() {
                // The failure message is built but not reported anywhere.
                val failureMessage: () -> String? = { "Failed to delete infected files!" }
              }
            },
        )
  }

  fun updateDeleteInfo(fileName: String, isDeleted: Int) {
    avScanRepository.updateDeleteInfo(fileName, isDeleted)
  }

  private fun updateInfectedFilesNo(count: Int, scanId: Long) {
    avScanRepository.updateInfectedFilesCount(count, scanId)
  }

  fun loadAvInfectedFilesNotDeletedStateFLow(
      scanId: Long
  ): StateFlow<List<InfectedFileEntity>> {
    // Each call builds a new StateFlow with its own upstream collection. WhileSubscribed(5000)
    // keeps that upstream running for 5 seconds after the last collector leaves.
    val currentAvInfectedFilesNotDeletedList =
        avScanRepository.loadAvInfectedFilesNotDeleted(scanId).stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = avScanRepository.getAvInfectedFilesNotDeleted(getLastScanId()),
        )
    return currentAvInfectedFilesNotDeletedList
  }

  fun getLastScanId() = avScanRepository.lastScanResultId

  companion object {
    /**
     * The flag is persisted in saved state under this key. Renaming the key drops any value saved
     * under the old name.
     */
    const val KEY_ALL_FILES_DELETED = "Key.AvViewModel.AllFilesDeleted"
  }
}
