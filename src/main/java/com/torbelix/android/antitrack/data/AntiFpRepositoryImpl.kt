/*
 * Passes tracker and fingerprinting events straight to AntiTrackDao without changing them, so all
 * storage rules live in the DAO.
 */
package com.torbelix.android.antitrack.data

import com.torbelix.android.antitrack.data.dao.AntiTrackDao
import com.torbelix.android.antitrack.data.model.TabStatus
import com.torbelix.android.antitrack.data.model.Tracker
import com.torbelix.android.antitrack.data.repository.AntiFpRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AntiFpRepositoryImpl @Inject constructor(
    private val dao: AntiTrackDao
) : AntiFpRepository {

    override fun addTrackerToDomain(originalDomain: String, tracker: Tracker) {
        dao.addTracker(originalDomain, tracker)
    }

    override fun registerFpAttempt(
        trackerDomain: String,
        tracker: Tracker?,
        workingTabStatus: TabStatus?
    ) {
        // The nullable tracker and tab status are passed on unchanged, so the DAO decides how
        // nulls are handled.
        dao.addFpAttemptBlocked(trackerDomain, tracker, workingTabStatus)
    }

}
