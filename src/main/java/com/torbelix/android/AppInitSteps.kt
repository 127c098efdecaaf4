package com.torbelix.android

import com.torbelix.android.jobs.AutoCompleteController
import com.torbelix.android.logic.browser.EFFAgent
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.utils.JavaGoRegexpEngine
import wrapper.Wrapper

// The start's steps, named by their place in appInitAsync, AppInitSync and onReposReadyAsync; each hands
// on to the setup it stands for.

/* appInitAsync: engines that need nothing of the app's data (all four side by side) */
internal fun initStepOne() = JavaGoRegexpEngine.setup()
internal fun initStepTwo() = Wrapper.setLogLevel(0L)
internal fun initStepThree(app: TentaApplication) = EFFAgent.setup(app)
internal fun initStepFour(app: TentaApplication) = AutoCompleteController.setup(app)

/* AppInitSync, first batch: branding, day/night, locale, network, billing, notifications */
internal suspend fun appInitStep1(app: TentaApplication) { appInitSyncBranding(app) }
internal suspend fun appInitStep2(app: TentaApplication) { appInitSyncDayNight(app) }
internal suspend fun appInitStep3(app: TentaApplication) { appInitSyncLocale(app) }
internal suspend fun appInitStep4(app: TentaApplication) { appInitSyncNetworkInfo(app) }
internal suspend fun appInitStep5(outer: TentaApplication, app: TentaApplication) { appInitSyncBilling(outer, app) }
internal suspend fun appInitStep6(app: TentaApplication) { appInitSyncNotification(app) }

/* AppInitSync, second batch once a PIN exists: database and AppVM, crash logging, remote config */
internal suspend fun appInitStep7(app: TentaApplication) { appInitSyncDatabase(app) }
internal suspend fun appInitStep8(app: TentaApplication) { appInitSyncAppVm(app) }
internal suspend fun appInitStep9() { appInitSyncCrash() }
internal suspend fun appInitStep10() { appInitSyncRemoteConfig() }

/* onReposReadyAsync: what needs the repositories (8 and 9 are written there: app ready, FCM) */
internal suspend fun TentaApplication.reposReadyAsyncStep1() = initCrashManagerStep()
internal suspend fun TentaApplication.reposReadyAsyncStep2() = reloadLicenseStep()
internal suspend fun TentaApplication.reposReadyAsyncStep3() = refreshBillingSkusStep()
internal fun reposReadyAsyncStep4(app: TentaApplication) = EarlyAnalyticsStep(app)()
internal suspend fun TentaApplication.reposReadyAsyncStep5() = updateOffersStep()
internal suspend fun TentaApplication.reposReadyAsyncStep6() = initBillingStep()
internal suspend fun reposReadyAsyncStep7() = checkPromoNotificationsStep()
internal fun TentaApplication.reposReadyAsyncStep10() = StartupTask(this, StartupTask.IMMEDIATE).run()
internal fun reposReadyAsyncStep11(globalPropsRepo: GlobalPropsRepository) = AppStartStatsStep(globalPropsRepo)()
internal fun TentaApplication.reposReadyAsyncStep12() = StartupTask(this, StartupTask.AFTER_FIRST_PAINT).run()
internal fun TentaApplication.reposReadyAsyncStep13() = StartupTask(this, -1).run()
internal fun TentaApplication.reposReadyAsyncStep14() = deleteOldStatisticsWorkManager.get()
internal suspend fun TentaApplication.reposReadyAsyncStep15() = initPassManagerStep()
internal suspend fun TentaApplication.reposReadyAsyncStep16() = initAppWidgetManagerStep()
