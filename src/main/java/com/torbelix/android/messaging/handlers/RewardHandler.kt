/*
 * Saves an incoming reward's raw JSON in the rewards repository, then asks the rewards manager to
 * refresh using the client's access token.
 */
package com.torbelix.android.messaging.handlers

import com.torbelix.android.client.model.retrieveClientManager
import com.torbelix.android.messaging.MessageHandler
import com.torbelix.android.repo.AppVM
import com.torbelix.android.reward.retrieveRewardsManager
import com.torbelix.android.reward.retrieveRewardsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class RewardHandler(data: JSONObject) : MessageHandler(data) {
    override fun handleMessage() {
        try {
            val scope = CoroutineScope(Dispatchers.IO)
            val messageLog = {
                "message arrived:\n" +
                        data.toString(2)
            }

            // Without a "reward" object, handling stops here, so nothing is stored or refreshed.
            val reward = data.optJSONObject("reward") ?: return

            val app = AppVM.app
            val repo = retrieveRewardsRepository(app)

            // These writes run on Dispatchers.IO and are not awaited, so the refresh below may
            // start before they finish.
            scope.launch {
                repo.addUnprocessedReward(reward.toString())
                val role = reward.optString("role")
                // Only the "promoter" role adds one to the new-reward count; a missing role reads
                // as "" and adds nothing.
                if (role == "promoter") {
                    repo.incNewRewardCount(1)
                }
            }

            val mgr = retrieveRewardsManager(app)
            mgr.refresh(retrieveClientManager().accessToken)
        } catch (exc: Exception) {
            val errorLog = { "error handling message $data" }
        }
    }
}
