package com.torbelix.android.foreground.cards

/**
 * The home screen's version card (support details: Crashlytics user, installation id, FCM token),
 * written from its use in homeScreenCards.
 */
class VersionCardData : StaticCardData(CARD_ID_VERSION.toLong())
