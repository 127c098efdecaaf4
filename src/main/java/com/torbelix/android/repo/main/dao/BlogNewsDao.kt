/*
 * Reads and writes blog news rows through Room: getAll observes a view as a Flow, the upserts add
 * or replace rows, and the nullable update overload rewrites an existing row. That overload turns
 * a null entity or any exception into a result of 0.
 */
package com.torbelix.android.repo.main.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert

import com.torbelix.android.repo.main.entities.BlogNewsEntity
import com.torbelix.android.repo.main.entities.BlogNewsView

import kotlinx.coroutines.flow.Flow

@Dao
abstract class BlogNewsDao {
    @Query("SELECT * FROM blog_news_view")
    abstract fun getAll(): Flow<List<BlogNewsView>>

    /**
     * Rows are matched by title, not by _id, so the entity's id is written into the matched row;
     * the Int is the number of rows changed, 0 when no title matches.
     */
    @Query("UPDATE blog_news SET _id = :id, click_url = :clickUrl, image_url = :imageUrl, description =:description WHERE title = :title")
    @Transaction
    internal abstract suspend fun update(
        id: Long, title: String, clickUrl: String, imageUrl: String, description: String
    ): Int

    suspend fun update(entity: BlogNewsEntity?): Int {
        entity ?: return 0
        return try {
            update(
                id = entity.id,
                title = entity.title,
                clickUrl = entity.clickUrl,
                imageUrl = entity.imageUrl,
                description = entity.description
            )
        } catch (e: Exception) {
            0
        }
    }

    @Upsert
    abstract suspend fun insert(entity: BlogNewsEntity): Long

    @Upsert
    abstract suspend fun insertAll(blogNews: List<BlogNewsEntity>)

    @Query("DELETE FROM blog_news")
    abstract fun delete()

    @Query("SELECT COUNT(*) FROM blog_news")
    abstract fun count(): Int
}
