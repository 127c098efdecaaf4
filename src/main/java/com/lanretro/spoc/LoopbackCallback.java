/*
 * Logs the entity of each message delivered to the loopback registration and takes no other
 * action.
 */
package com.lanretro.spoc;

import com.lanretro.symlog.SymLog;

/**
* CallBack class for LoopBack
*/
class LoopbackCallback implements SPOC.Callback {

	@Override
	public void onSPOCMessagePending(String entity, int channel, byte[] payload) {
		SymLog.d("SPOC", "Received FCM loop back callback message, entity: " + entity);
	}

}
