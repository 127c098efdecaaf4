/*
 * Builds the navigation directions for the vault screens and dialogs. Each companion factory wraps
 * its arguments in a private NavDirections holder. The holder reports a fixed action id and packs
 * its fields into a Bundle under fixed string keys each time arguments is read. Callers only ever
 * see the NavDirections interface, so every holder is created through the companion. Holders keep
 * their fields as vals set once in init, and give value-based equals, hashCode and toString over
 * the same fields.
 */
package com.torbelix.android.core

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.torbelix.android.fragments.vault.MediaListViewOptions
import com.torbelix.android.vault.fileinfo.FileInfo
import java.io.Serializable
import java.util.Arrays

/**
 * The private constructor means the outer class is never instantiated. All use goes through the
 * companion factories.
 */
class NavVaultDirections private constructor() {
  /**
   * Direction to the vault main screen. All three arguments are optional, so the factory can be
   * called with none of them.
   */
  private class ActionGlobalVaultMain(
    path: String?, requestCode: String?,
    pickerMessage: String?
  ) : NavDirections {
    private val path: String?
    private val requestCode: String?
    private val pickerMessage: String?
    override val actionId: Int
      get() = R.id.action_global_vaultMain

    /**
     * A new Bundle is built on every read, so a caller that edits the returned Bundle does not
     * change this direction. Null fields are still written: the key is present with a null value.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("path", this.path)
        result.putString("requestCode", this.requestCode)
        result.putString("pickerMessage", this.pickerMessage)
        return result
      }

    /**
     * Two directions are equal when they are the same class and every field matches, with null
     * matching only null.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      // The exact class check keeps a direction of another type from comparing equal, even when
      // the other type carries the same strings.
      if (other == null || javaClass != other.javaClass) {
        return false
      }
      val that = other as ActionGlobalVaultMain
      if (if (path != null) path != that.path else that.path != null) {
        return false
      }
      if (if (requestCode != null)
          requestCode != that.requestCode
        else
          that.requestCode != null
      ) {
        return false
      }
      if (if (pickerMessage != null)
          pickerMessage != that.pickerMessage
        else
          that.pickerMessage != null
      ) {
        return false
      }
      return true
    }

    /**
     * Folds the fields with the multiplier 31, with null counting as 0. With only path set to a
     * string whose hash is h, the result goes h, then 31h, then 961h. With all three null it is 0.
     */
    override fun hashCode(): Int {
      var result = if (path != null) path.hashCode() else 0
      result = 31 * result + (if (requestCode != null) requestCode.hashCode() else 0)
      result = 31 * result + if (pickerMessage != null) pickerMessage.hashCode() else 0
      return result
    }

    override fun toString(): String {
      return ("ActionGlobalVaultMain(path=" + path
          + ", requestCode=" + requestCode
          + ", pickerMessage=" + pickerMessage + ")")
    }

    /**
     * Fields are assigned once from the constructor parameters and never reassigned, so equals and
     * hashCode give the same answer for the object's whole lifetime.
     */
    init {
      this.path = path
      this.requestCode = requestCode
      this.pickerMessage = pickerMessage
    }
  }

  /**
   * Opens the PDF viewer with one required path. The same one-field shape is repeated for the
   * video, book and image viewers, each differing only in action id and class.
   */
  private class ActionGlobalPdfViewer(path: String) : NavDirections {
    private val path: String
    override val actionId: Int
      get() = R.id.action_global_pdf_viewer

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The destination has to read the path back under this exact key, "path".
        result.putString("path", this.path)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other == null || javaClass != other.javaClass) {
        return false
      }
      val that = other as ActionGlobalPdfViewer
      // Only the path decides equality, so two PDF directions to the same file are equal.
      if (if (path != null) path != that.path else that.path != null) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      // The hash is just the path's string hash, so equal directions hash alike as equals
      // requires.
      return if (path != null) path.hashCode() else 0
    }

    override fun toString(): String {
      return "ActionGlobalPdfViewer(path=" + path + ")"
    }

    init {
      this.path = path
    }
  }

  /**
   * Same shape as the PDF direction but with the video viewer action id. The class check in equals
   * keeps the two apart even for the same path.
   */
  private class ActionGlobalExoViewer(path: String) : NavDirections {
    private val path: String
    override val actionId: Int
      get() = R.id.action_global_exo_viewer

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("path", this.path)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other == null || javaClass != other.javaClass) {
        return false
      }
      val that = other as ActionGlobalExoViewer
      if (if (path != null) path != that.path else that.path != null) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      return if (path != null) path.hashCode() else 0
    }

    override fun toString(): String {
      return "ActionGlobalExoViewer(path=" + path + ")"
    }

    init {
      this.path = path
    }
  }

  /**
   * Input dialog direction. Only defaultValue may be null; the factory defaults it to null so
   * callers can leave it out.
   */
  private class ActionGlobalInputDialog constructor(
    title: String, hint: String,
    requestCode: String, defaultValue: String?
  ) :
    NavDirections {
    private val title: String
    private val hint: String
    private val defaultValue: String?
    private val requestCode: String
    override val actionId: Int
      get() = R.id.action_global_inputDialog

    /**
     * The receiver looks keys up by name. The order they are written here differs from the
     * hashCode and toString order, and that does not matter.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("hint", this.hint)
        result.putString("defaultValue", this.defaultValue)
        result.putString("requestCode", this.requestCode)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other == null || javaClass != other.javaClass) {
        return false
      }
      val that = other as ActionGlobalInputDialog
      if (if (title != null) title != that.title else that.title != null) {
        return false
      }
      if (if (hint != null) hint != that.hint else that.hint != null) {
        return false
      }
      if (if (defaultValue != null)
          defaultValue != that.defaultValue
        else
          that.defaultValue != null
      ) {
        return false
      }
      if (if (requestCode != null)
          requestCode != that.requestCode
        else
          that.requestCode != null
      ) {
        return false
      }
      return true
    }

    /**
     * With title hash a, hint hash b, requestCode hash c and a null default, the result is ((a*31
     * + b)*31 + c)*31 + 0, which is 29791a + 961b + 31c. It is computed in Int arithmetic that
     * wraps on overflow.
     */
    override fun hashCode(): Int {
      var result = if (title != null) title.hashCode() else 0
      result = 31 * result + (if (hint != null) hint.hashCode() else 0)
      result = 31 * result + (if (requestCode != null) requestCode.hashCode() else 0)
      result = 31 * result + if (defaultValue != null) defaultValue.hashCode() else 0
      return result
    }

    override fun toString(): String {
      return ("ActionGlobalInputDialog(title=" + title
          + ", hint=" + hint + ", requestCode=" + requestCode + ", defaultValue=" + defaultValue
          + ")")
    }

    init {
      this.title = title
      this.hint = hint
      this.requestCode = requestCode
      this.defaultValue = defaultValue
    }
  }

  /**
   * Message dialog direction. Title and message are required. Either button text may be left out,
   * and its key then appears in the Bundle with a null value.
   */
  private class ActionGlobalMessageDialog constructor(
    title: String, message: String,
    positiveButtonText: String?, negativeButtonText: String?
  ) :
    NavDirections {
    private val title: String
    private val message: String
    private val positiveButtonText: String?
    private val negativeButtonText: String?
    override val actionId: Int
      get() = R.id.action_global_messageDialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("message", this.message)
        result.putString("positiveButtonText", this.positiveButtonText)
        result.putString("negativeButtonText", this.negativeButtonText)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other == null || javaClass != other.javaClass) {
        return false
      }
      val that = other as ActionGlobalMessageDialog
      // Fields are checked in turn and the first mismatch returns false, so the later comparisons
      // are skipped.
      if (if (title != null) title != that.title else that.title != null) {
        return false
      }
      if (if (message != null) message != that.message else that.message != null) {
        return false
      }
      if (if (positiveButtonText != null)
          positiveButtonText != that.positiveButtonText
        else
          that.positiveButtonText != null
      ) {
        return false
      }
      if (if (negativeButtonText != null)
          negativeButtonText != that.negativeButtonText
        else
          that.negativeButtonText != null
      ) {
        return false
      }
      return true
    }

    /**
     * The same 31-based fold over title, message, positive and negative text, with a null text
     * adding 0 at its step.
     */
    override fun hashCode(): Int {
      var result = if (title != null) title.hashCode() else 0
      result = 31 * result + (if (message != null) message.hashCode() else 0)
      result = 31 * result + (if (positiveButtonText != null) positiveButtonText.hashCode() else 0)
      result = 31 * result + if (negativeButtonText != null) negativeButtonText.hashCode() else 0
      return result
    }

    override fun toString(): String {
      return ("ActionGlobalMessageDialog(title=" + title
          + ", message=" + message + ", positiveButtonText=" + positiveButtonText
          + ", negativeButtonText=" + negativeButtonText + ")")
    }

    init {
      this.title = title
      this.message = message
      this.positiveButtonText = positiveButtonText
      this.negativeButtonText = negativeButtonText
    }
  }

  /**
   * Book viewer direction, identical in shape to the PDF and video directions apart from its
   * action id.
   */
  private class ActionGlobalBookViewer(path: String) : NavDirections {
    private val path: String
    override val actionId: Int
      get() = R.id.action_global_book_viewer

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("path", this.path)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other == null || javaClass != other.javaClass) {
        return false
      }
      val that = other as ActionGlobalBookViewer
      if (if (path != null) path != that.path else that.path != null) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      return if (path != null) path.hashCode() else 0
    }

    override fun toString(): String {
      return "ActionGlobalBookViewer(path=" + path + ")"
    }

    init {
      this.path = path
    }
  }

  /**
   * Details dialog direction carrying a path and an array of files. It keeps the caller's array
   * object itself, so later changes to its elements change what hashCode and toString report.
   */
  private class ActionGlobalDetailsDialog(path: String, fileList: Array<FileInfo>) :
    NavDirections {
    private val path: String
    private val fileList: Array<FileInfo>
    override val actionId: Int
      get() = R.id.action_global_detailsDialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("path", this.path)
        // putParcelableArray accepts this array because FileInfo is a Parcelable type. An empty
        // array is stored as it is.
        result.putParcelableArray("fileList", fileList)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other == null || javaClass != other.javaClass) {
        return false
      }
      val that = other as ActionGlobalDetailsDialog
      if (if (path != null) path != that.path else that.path != null) {
        return false
      }
      // The array is compared by reference, while hashCode uses its contents.
      if (fileList != that.fileList) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      var result = if (path != null) path.hashCode() else 0
      // Arrays.hashCode combines each element's hash in order, so the same files in another order
      // give a different hash. An empty array contributes 1, so with path hash h the result is 31h
      // + 1.
      result = 31 * result + Arrays.hashCode(fileList)
      return result
    }

    override fun toString(): String {
      // contentToString prints each element rather than the array's identity, so the text shows
      // which files were passed.
      return ("ActionGlobalDetailsDialog(path=" + path
          + ", fileList=" + fileList.contentToString() + ")")
    }

    init {
      this.path = path
      this.fileList = fileList
    }
  }

  /**
   * View options dialog direction. viewType is the only primitive argument in this file and is
   * compared directly in equals.
   */
  private class ActionGlobalViewOptionsDialog constructor(
    viewType: Int,
    viewOptions: MediaListViewOptions, requestCode: String
  ) : NavDirections {
    private val viewType: Int
    private val viewOptions: MediaListViewOptions
    private val requestCode: String
    override val actionId: Int
      get() = R.id.action_global_viewOptionsDialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("viewType", viewType)
        // The check runs on the class, not the instance, each time arguments is read. Parcelable
        // is tried first, so a type implementing both is stored as Parcelable. A type implementing
        // neither makes this getter throw UnsupportedOperationException, rather than the
        // constructor.
        if (Parcelable::class.java.isAssignableFrom(MediaListViewOptions::class.java)) {
          result.putParcelable("viewOptions", viewOptions as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MediaListViewOptions::class.java)) {
          result.putSerializable("viewOptions", viewOptions as Serializable)
        } else {
          throw UnsupportedOperationException(
            (MediaListViewOptions::class.java.getName()
                + " must implement Parcelable or Serializable or must be an Enum.")
          )
        }
        result.putString("requestCode", this.requestCode)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other == null || javaClass != other.javaClass) {
        return false
      }
      val that = other as ActionGlobalViewOptionsDialog
      // The Int is compared first, as the cheapest check before the object and string comparisons.
      if (viewType != that.viewType) {
        return false
      }
      if (if (viewOptions != null)
          viewOptions != that.viewOptions
        else
          that.viewOptions != null
      ) {
        return false
      }
      if (if (requestCode != null)
          requestCode != that.requestCode
        else
          that.requestCode != null
      ) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      // Starts from viewType itself instead of a hash. For example, viewType 2 with option hash v
      // and request code hash r gives (2*31 + v)*31 + r, which is 1922 + 31v + r.
      var result = viewType
      result = 31 * result + if (viewOptions != null) viewOptions.hashCode() else 0
      result = 31 * result + (if (requestCode != null) requestCode.hashCode() else 0)
      return result
    }

    override fun toString(): String {
      return ("ActionGlobalViewOptionsDialog(viewType=" + viewType
          + ", viewOptions=" + viewOptions + ", requestCode=" + requestCode + ")")
    }

    init {
      this.viewType = viewType
      this.viewOptions = viewOptions
      this.requestCode = requestCode
    }
  }

  /**
   * Warning dialog direction carrying a request code and one file, both required.
   */
  private class ActionGlobalWarningDialog(requestCode: String, fileInfo: FileInfo) :
    NavDirections {
    private val requestCode: String
    private val fileInfo: FileInfo
    override val actionId: Int
      get() = R.id.action_global_warningDialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("requestCode", requestCode)
        // Same runtime choice as for the view options. FileInfo is a Parcelable type, as the
        // details dialog's array call needs, so this first branch is the one taken.
        if (Parcelable::class.java.isAssignableFrom(FileInfo::class.java)) {
          result.putParcelable("fileInfo", fileInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FileInfo::class.java)) {
          result.putSerializable("fileInfo", fileInfo as Serializable)
        } else {
          throw UnsupportedOperationException(
            (FileInfo::class.java.getName()
                + " must implement Parcelable or Serializable or must be an Enum.")
          )
        }
        return result
      }

    /**
     * fileInfo is compared with its own equals, so two warnings about equal file objects compare
     * equal even if they are different instances.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other == null || javaClass != other.javaClass) {
        return false
      }
      val that = other as ActionGlobalWarningDialog
      if (if (requestCode != null)
          requestCode != that.requestCode
        else
          that.requestCode != null
      ) {
        return false
      }
      if (if (fileInfo != null)
          fileInfo != that.fileInfo
        else
          that.fileInfo != null
      ) {
        return false
      }
      return true
    }

    /**
     * requestCode hash r and file hash f combine to 31r + f.
     */
    override fun hashCode(): Int {
      var result = if (requestCode != null) requestCode.hashCode() else 0
      result = 31 * result + if (fileInfo != null) fileInfo.hashCode() else 0
      return result
    }

    override fun toString(): String {
      return ("ActionGlobalWarningDialog(requestCode=" + requestCode
          + ", fileInfo=" + fileInfo + ")")
    }

    init {
      this.requestCode = requestCode
      this.fileInfo = fileInfo
    }
  }

  /**
   * The factories are the only way to build these directions. Because the optional parameters
   * default to null, actionGlobalVaultMain() with no arguments gives a direction whose Bundle
   * holds three null keys and whose hash is 0.
   */
  companion object {
    fun actionGlobalVaultMain(
      path: String? = null,
      requestCode: String? = null, pickerMessage: String? = null
    ): NavDirections {
      return ActionGlobalVaultMain(path, requestCode, pickerMessage)
    }

    fun actionGlobalPdfViewer(path: String): NavDirections {
      return ActionGlobalPdfViewer(path)
    }

    fun actionGlobalExoViewer(path: String): NavDirections {
      return ActionGlobalExoViewer(path)
    }

    fun actionGlobalInputDialog(
      title: String, hint: String,
      requestCode: String, defaultValue: String? = null
    ): NavDirections {
      return ActionGlobalInputDialog(title, hint, requestCode, defaultValue)
    }

    fun actionGlobalMessageDialog(
      title: String, message: String,
      positiveButtonText: String? = null, negativeButtonText: String? = null
    ): NavDirections {
      return ActionGlobalMessageDialog(title, message, positiveButtonText, negativeButtonText)
    }

    fun actionGlobalBookViewer(path: String): NavDirections {
      return ActionGlobalBookViewer(path)
    }

    fun actionGlobalDetailsDialog(
      path: String,
      fileList: Array<FileInfo>
    ): NavDirections {
      return ActionGlobalDetailsDialog(path, fileList)
    }

    fun actionGlobalViewOptionsDialog(
      viewType: Int,
      viewOptions: MediaListViewOptions, requestCode: String
    ): NavDirections {
      return ActionGlobalViewOptionsDialog(viewType, viewOptions, requestCode)
    }

    /**
     * ActionGlobalImageViewer is declared below the companion; Kotlin resolves nested classes
     * regardless of their order in the file.
     */
    fun actionGlobalImageViewer(path: String): NavDirections {
      return ActionGlobalImageViewer(path)
    }

    /**
     * Both parameters are non-null types, so the compiler rejects a call that passes null for
     * either.
     */
    fun actionGlobalWarningDialog(requestCode: String, fileInfo: FileInfo): NavDirections {
      return ActionGlobalWarningDialog(requestCode, fileInfo)
    }
  }

  /**
   * Image viewer direction, the fourth path-only holder. It differs from the others only in action
   * id and class, and the class check in equals keeps it unequal to them.
   */
  private class ActionGlobalImageViewer(path: String) : NavDirections {
    private val path: String
    override val actionId: Int
      get() = R.id.action_global_image_viewer

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("path", this.path)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other == null || javaClass != other.javaClass) {
        return false
      }
      val that = other as ActionGlobalImageViewer
      if (if (path != null) path != that.path else that.path != null) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      return if (path != null) path.hashCode() else 0
    }

    override fun toString(): String {
      return "ActionGlobalImageViewer(path=" + path + ")"
    }

    /**
     * path is set once here and never changed afterwards.
     */
    init {
      this.path = path
    }
  }
}
