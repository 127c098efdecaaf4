package com.torbelix.android.repo.main.models

/**
 * One item of the blog's RSS feed.
 */
data class BlogNewsItem(
    val title: String,
    val description: String,
    val imageUrl: String,
    val clickUrl: String
)
