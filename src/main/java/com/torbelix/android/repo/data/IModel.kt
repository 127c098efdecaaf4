package com.torbelix.android.repo.data

/**
 * A model with a stable id.
 */
interface IModel {
    val id: Long
}
