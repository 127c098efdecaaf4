/*
 * Gives each tracked screen a fixed numeric id, a logical group and an automatic flag that
 * defaults to true. Each entry's nested ScreenGroup supplies the string that is copied into
 * groupName when the entry is built. toString joins the entry name, group name and id, so
 * BrowserTab prints as "[BrowserTab] browser :: 5500". Untracked is the only entry with id -1, and
 * it also turns automatic off. Ids are set explicitly and do not follow declaration order, so an
 * entry's ordinal is not its id.
 */
package com.torbelix.android.analytics

/**
 * Enumeration of all the tracked screens and their IDs and group.
 * @property groupName The name of the logical group the screen belongs to
 * @property id The screen ID
 * @property automatic Whether to send logger screen view events when the tracked screen is set
 */
enum class TrackedScreen(group: ScreenGroup,
                         val id: Int,
                         val automatic: Boolean = true) {

    // Default, untracked screen
    Untracked(ScreenGroup.UntrackedGroup, -1, false),

    // Initialization
    SplashScreen(ScreenGroup.Initialization, 0),
    /**
     * Onboarding ids run 1 to 5 in declaration order, right after SplashScreen at 0.
     */
    OnboardingV3(ScreenGroup.Initialization, 1),
    OnboardingV3Completed(ScreenGroup.Initialization, 2),
    BigStep(ScreenGroup.Initialization, 3),
    OnboardingV4(ScreenGroup.Initialization, 4),
    OnboardingV5(ScreenGroup.Initialization, 5),

    // Browser
    HomeScreen(ScreenGroup.Browser, 2000),
    /**
     * Browser ids fall in separate ranges (2001, 2003, 35xx, 37xx, 5500), so a screen's group
     * comes only from its ScreenGroup argument and cannot be inferred from its id.
     */
    EditSpeedDial(ScreenGroup.Browser, 2001),
    QRScannerFragment(ScreenGroup.Browser, 2003),
    BrowserTab(ScreenGroup.Browser, 5500),
    BrowserMenu(ScreenGroup.Browser, 5501),
    /**
     * The three mode switcher entries pass false for automatic, unlike the default true. Their ids
     * are listed out of numeric order: NoTabs 3700, then Tabs 3702, then CreateMode 3701.
     */
    ModeSwitcherNoTabs(ScreenGroup.Browser, 3700, false),
    ModeSwitcherTabs(ScreenGroup.Browser, 3702, false),
    ModeSwitcherCreateMode(ScreenGroup.Browser, 3701, false),
    SecurityScanner(ScreenGroup.Browser, 3501),
    /**
     * These two dialogs belong to the Browser group, yet their ids 3102 and 3103 sit next to
     * PasswordManager 3101 and ManagePassword 3100 in GlobalSettings.
     */
    PasswordManagerWebiewSaveDialog(ScreenGroup.Browser, 3102),
    PasswordManagerWebiewUpdateDialog(ScreenGroup.Browser, 3103),

    // Global settings
    PasswordManager(ScreenGroup.GlobalSettings, 3101),
    /**
     * ManagePassword (3100) is declared after PasswordManager (3101), so declaration order and id
     * order differ here too.
     */
    ManagePassword(ScreenGroup.GlobalSettings, 3100),
    /**
     * Apart from the password screens, global settings ids sit between 5700 and 5851, grouped by
     * tens for each settings area. Examples are 571x for account and rewards screens and 583x for
     * advanced and DNS screens.
     */
    Settings(ScreenGroup.GlobalSettings, 5700),
    MyAccountSyncSettings(ScreenGroup.GlobalSettings, 5701),
    MyAccountSyncEncryption(ScreenGroup.GlobalSettings, 5719),
    MyAccountSyncReset(ScreenGroup.GlobalSettings, 5720),
    MyAccountSettingsTab(ScreenGroup.GlobalSettings, 5702),
    MyAccountActivationCode(ScreenGroup.GlobalSettings, 5710),
    MyAccountRewardsTab(ScreenGroup.GlobalSettings, 5715),
    MyAccountRewardsPromoCode(ScreenGroup.GlobalSettings, 5716),
    MyAccountRewardsReferAFriend(ScreenGroup.GlobalSettings, 5717),
    MyAccountRewardsHistory(ScreenGroup.GlobalSettings, 5718),
    BrowserLock(ScreenGroup.GlobalSettings, 5730),
    PINScreen(ScreenGroup.GlobalSettings, 5731),
    LockOptions(ScreenGroup.GlobalSettings, 5732),
    WebShield(ScreenGroup.GlobalSettings, 5740),
    GlobalSettingUpgradeCard(ScreenGroup.GlobalSettings, 5741),
    BrowserAppearances(ScreenGroup.GlobalSettings, 5750),
    InstallAppWidgets(ScreenGroup.GlobalSettings, 5760),
    DeviceWideVPN(ScreenGroup.GlobalSettings, 5770),
    DWLocationList(ScreenGroup.GlobalSettings, 5771),
    AboutBrowser(ScreenGroup.GlobalSettings, 5780),
    HelpAndFeedback(ScreenGroup.GlobalSettings, 5790),
    BrowserVpn(ScreenGroup.GlobalSettings, 5810),
    BrowserVpnLocationList(ScreenGroup.GlobalSettings, 5811),
    BrowserVpnDWUpgradeCard(ScreenGroup.GlobalSettings, 5812),
    AdBlock(ScreenGroup.GlobalSettings, 5820),
    AdBlockWhitelist(ScreenGroup.GlobalSettings, 5821),
    AdvancedSettings(ScreenGroup.GlobalSettings, 5830),
    DnsList(ScreenGroup.GlobalSettings, 5831),
    DnsEditor(ScreenGroup.GlobalSettings, 5832),
    SearchEngineList(ScreenGroup.GlobalSettings, 5840),
    PrivacyStatistics(ScreenGroup.GlobalSettings, 5850),
    TimePeriodList(ScreenGroup.GlobalSettings, 5851),

    // History and bookmarks
    HistoryList(ScreenGroup.HistoryAndBookmarks, 2500),
    BookmarksList(ScreenGroup.HistoryAndBookmarks, 2550),
    EditBookmark(ScreenGroup.HistoryAndBookmarks, 2551),

    // Media Vault
    MediaVaultHome(ScreenGroup.MediaVault, 2900),
    /**
     * Media vault ids are not declared in ascending order. LocalStorage (2950) comes before
     * DownloadManager (2920) and DownloadSettings (2930).
     */
    MediaVaultContent(ScreenGroup.MediaVault, 2910),
    MediaVaultLocalStorage(ScreenGroup.MediaVault, 2950),
    MediaVaultDownloadManager(ScreenGroup.MediaVault, 2920),
    MediaVaultDownloadSettings(ScreenGroup.MediaVault, 2930),
    MediaVaultImageViewer(ScreenGroup.MediaVault, 3000),
    MediaVaultAudioPlayer(ScreenGroup.MediaVault, 3010),
    MediaVaultVideoPlayer(ScreenGroup.MediaVault, 3020),
    MediaVaultPdfViewer(ScreenGroup.MediaVault, 3030),
    MediaVaultEpubReader(ScreenGroup.MediaVault, 3040),

    // Authentication
    SignIn(ScreenGroup.Authentication, 2700),
    /**
     * Authentication ids step by ten from 2700, except TurnOnSync, which is 2750.
     */
    SignUp(ScreenGroup.Authentication, 2710),
    ConfirmAccount(ScreenGroup.Authentication, 2720),
    TurnOnSync(ScreenGroup.Authentication, 2750),

    // Upsell variants
    UpsellTrialScreen(ScreenGroup.Upsell, 1001, false),
    /**
     * Every Upsell entry turns automatic off. Ids cover 1000 to 1007, but declaration order
     * differs: UpsellTrialScreen is 1001 and UpsellV2 is 1000.
     */
    UpsellV1(ScreenGroup.Upsell, 1003, false),
    UpsellV2(ScreenGroup.Upsell, 1000, false),
    UpsellV3(ScreenGroup.Upsell, 1004, false),
    UpsellV4(ScreenGroup.Upsell, 1005, false),
    UpsellV5(ScreenGroup.Upsell, 1002, false),
    UpsellV6(ScreenGroup.Upsell, 1006, false),
    UpsellV6SpecialOffer(ScreenGroup.Upsell, 1007, false),

    // CM
    CmDefaultApp(ScreenGroup.CM, 4312),
    /**
     * CM ids cover 4303 to 4337, with gaps and in no declaration order, and all of them keep the
     * default automatic value of true.
     */
    CmWebShield1(ScreenGroup.CM, 4303),
    CmWebShield2(ScreenGroup.CM, 4307),
    CmWebShield3(ScreenGroup.CM, 4310),
    CmSetPin(ScreenGroup.CM, 4309),
    CmVpn1(ScreenGroup.CM, 4304),
    CmVpn2(ScreenGroup.CM, 4305),
    CmCustomModes(ScreenGroup.CM, 4306),
    CmPermCamera1(ScreenGroup.CM, 4315),
    CmPermCamera2(ScreenGroup.CM, 4316),
    CmPermStorage(ScreenGroup.CM, 4314),
    CmPermDwVPN(ScreenGroup.CM, 4313),
    CmWhatsNew(ScreenGroup.CM, 4320),
    CmRewardedApplier(ScreenGroup.CM, 4321),
    CmRewardedPromoter(ScreenGroup.CM, 4322),
    CmRewardSignIn(ScreenGroup.CM, 4323),
    CmConfirmAccount(ScreenGroup.CM, 4330),
    CmForcedPro(ScreenGroup.CM, 4331),
    CmVpn2Card(ScreenGroup.CM, 4332),
    CmWebShield2Card(ScreenGroup.CM, 4333),
    CmSetPinCard(ScreenGroup.CM, 4334),
    CmDefaultAppCard(ScreenGroup.CM, 4335),
    CmWhatsNewCard(ScreenGroup.CM, 4336),
    CmForcedProCard(ScreenGroup.CM, 4337),
    /**
     * These two entries are declared last in the CM block but have ids 4325 and 4326, which fall
     * between the rewarded screens and CmConfirmAccount.
     */
    CmDisabledCustomModeChoice(ScreenGroup.CM, 4325),
    CmModesReworkNotice(ScreenGroup.CM, 4326),

    // App widgets
    WidgetQuickSearchConfig(ScreenGroup.AppWidgets, 5000),
    /**
     * Widget ids start at 5000, with a gap between each widget family: bars and boxes at 500x,
     * device-wide at 501x, favourites at 5015 and 5016, blog at 5020.
     */
    QuickSearchBar(ScreenGroup.AppWidgets, 5001),
    QuickSearchBoxNeutral(ScreenGroup.AppWidgets, 5002),
    QuickSearchBoxGreen(ScreenGroup.AppWidgets, 5003),
    DeviceWideBar(ScreenGroup.AppWidgets, 5010),
    DeviceWideBox(ScreenGroup.AppWidgets, 5011),
    FavoriteSitesNeutral(ScreenGroup.AppWidgets, 5015),
    FavoriteSitesGreen(ScreenGroup.AppWidgets, 5016),
    BlogNews(ScreenGroup.AppWidgets, 5020),

    // Promo cards
    PromoCardBase(ScreenGroup.PromoCards, 3900),

    // Issue cards
    ICDWVPN(ScreenGroup.IssueCards, 4100),
    /**
     * Issue card ids cover 4100 to 4110 but skip 4108, and ICDWVPN at 4100 is declared just above
     * this block.
     */
    ICWebShield(ScreenGroup.IssueCards, 4102),
    ICAdBlock(ScreenGroup.IssueCards, 4105),
    ICPrivateBrowsing(ScreenGroup.IssueCards, 4106),
    ICEncryptedStorage(ScreenGroup.IssueCards, 4107),
    ICSecureDNS(ScreenGroup.IssueCards, 4104),
    ICPinProtection(ScreenGroup.IssueCards, 4103),
    ICCensorship(ScreenGroup.IssueCards, 4101),
    ICAvastVPN(ScreenGroup.IssueCards, 4109),
    ICAntivirus(ScreenGroup.IssueCards, 4110),

    // Notifications
    Notification(ScreenGroup.Notifications, 4500),

    // AntiTrack
    AntiTrackWhatWasBlocked(ScreenGroup.AntiTrack, 5100),
    /**
     * AntiTrack ids cover 5100 to 5108 with 5102 and 5103 unused, and the entries are declared in
     * a different order from their ids.
     */
    AntiTrackTopSites(ScreenGroup.AntiTrack, 5101),
    AntiTrackSettings(ScreenGroup.AntiTrack, 5108),
    AntiTrackStats(ScreenGroup.AntiTrack, 5107),
    AntiTrackSpecificSiteTracker(ScreenGroup.AntiTrack, 5104),
    AntiTrackSiteTrackers(ScreenGroup.AntiTrack, 5105),
    /**
     * The semicolon after this last entry ends the constant list. It is required because the enum
     * goes on to declare a nested type, a property and a function.
     */
    AntiTrackDashboard(ScreenGroup.AntiTrack, 5106),
    ;

    /**
     * Screen group enumeration
     * @property groupName The name of the logical group the screen belongs to
     */
    enum class ScreenGroup(val groupName: String) {
        /**
         * The string given to each group is what toString prints in place of the group. It can
         * differ from the constant's own name; for example, Initialization prints as "onboarding".
         */
        UntrackedGroup("untracked"),
        /**
         * A screen in this group, such as OnboardingV3, prints as "[OnboardingV3] onboarding ::
         * 1".
         */
        Initialization("onboarding"),
        Browser("browser"),
        GlobalSettings("global_settings"),
        HistoryAndBookmarks("history_bookmarks"),
        MediaVault("media_vault"),
        Authentication("authentication"),
        Upsell("upsell"),
        CM("cm"),
        AppWidgets("widgets"),
        PromoCards("promo_card"),
        IssueCards("issue_card"),
        Notifications("notification"),
        /**
         * The trailing comma after the last constant is allowed, and because no members follow, no
         * semicolon is needed.
         */
        AntiTrack("antitrack"),
    }

    /** The screen group name */
    val groupName: String = group.groupName

    /** Returns a description of the tracked screen as a [String] */
    override fun toString() = "[$name] $groupName :: $id"

}
