/*
 * Lets code that Hilt does not construct reach repositories held in the singleton component. Each
 * context overload asks EntryPointAccessors for an entry-point interface on the application's
 * component and calls that interface's accessor for one repository. Each no-argument overload
 * passes AppVM.app to the matching context overload. Bookmark, sync, VPN-center and zone
 * repositories come from MainRepositoryModule.MainEntryPoint. Global, preference and VPN props
 * come from PropsRepositoryModule.PropEntryPoint, and the mimic VPN repository comes from
 * MimicVpnEntryPoint.
 */
package com.torbelix.android.repo.utils

import android.content.Context
import com.torbelix.android.data.repository.AvScanRepository
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.main.BookmarkRepository
import com.torbelix.android.repo.main.MainRepositoryModule
import com.torbelix.android.repo.main.MimicVpnRepository
import com.torbelix.android.repo.main.VpnCenterRepositoryImpl
import com.torbelix.android.repo.main.ZoneRepository
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.repo.props.PropsRepositoryModule
import com.torbelix.android.repo.props.VpnPropsRepository
import com.torbelix.android.sync.repo.SyncRepository
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Callers may pass any Context, because fromApplication reaches the application from it.
 */
fun retrieveBookmarkRepository(@ApplicationContext appContext: Context): BookmarkRepository {
    // fromApplication casts the application's component to the entry-point type, so the interface
    // has to be installed in that component for this call to succeed.
    val entryPoint = EntryPointAccessors.fromApplication(
        appContext,
        MainRepositoryModule.MainEntryPoint::class.java
    )
    // The repository is whatever the component's binding yields, and this function keeps no copy
    // of it.
    return entryPoint.bookmarkRepository()
}

/**
 * The no-argument overloads use AppVM.app, so they work only once that returns the
 * running application.
 */
fun retrieveBookmarkRepository(): BookmarkRepository {
    return retrieveBookmarkRepository(AppVM.app)
}

fun retrieveGlobalPropsRepository(@ApplicationContext appContext: Context): GlobalPropsRepository {
    val entryPoint = EntryPointAccessors.fromApplication(
        appContext,
        PropsRepositoryModule.PropEntryPoint::class.java
    )
    return entryPoint.globalPropsRepository()
}

fun retrieveGlobalPropsRepository(): GlobalPropsRepository {
    return retrieveGlobalPropsRepository(AppVM.app)
}

/**
 * This one uses MimicVpnEntryPoint, an entry point that is not nested in either repository module.
 */
fun retrieveMimicVpnRepository(@ApplicationContext appContext: Context): MimicVpnRepository {
    val accessorsEntryPoint = EntryPointAccessors.fromApplication(
        appContext,
        MimicVpnEntryPoint::class.java
    )
    return accessorsEntryPoint.mimicVpnRepository()
}

fun retrieveMimicVpnRepository(): MimicVpnRepository {
    return retrieveMimicVpnRepository(AppVM.app)
}

fun retrievePrefPropsRepository(@ApplicationContext appContext: Context): PrefPropsRepository {
    val entryPoint = EntryPointAccessors.fromApplication(
        appContext,
        PropsRepositoryModule.PropEntryPoint::class.java
    )
    return entryPoint.prefPropsRepository()
}

fun retrievePrefPropsRepository(): PrefPropsRepository {
    return retrievePrefPropsRepository(AppVM.app)
}

fun retrieveSyncRepository(@ApplicationContext appContext: Context): SyncRepository {
    val entryPoint = EntryPointAccessors.fromApplication(
        appContext,
        MainRepositoryModule.MainEntryPoint::class.java
    )
    return entryPoint.syncRepository()
}

fun retrieveSyncRepository(): SyncRepository {
    return retrieveSyncRepository(AppVM.app)
}

/**
 * The return type is VpnCenterRepositoryImpl, exactly what the entry point's accessor exposes.
 */
fun retrieveVpnCenterRepository(@ApplicationContext appContext: Context): VpnCenterRepositoryImpl {
    val entryPoint = EntryPointAccessors.fromApplication(
        appContext,
        MainRepositoryModule.MainEntryPoint::class.java
    )
    return entryPoint.vpnCenterRepository()
}

fun retrieveVpnCenterRepository(): VpnCenterRepositoryImpl {
    return retrieveVpnCenterRepository(AppVM.app)
}

fun retrieveVpnPropsRepository(@ApplicationContext appContext: Context): VpnPropsRepository {
    val entryPoint = EntryPointAccessors.fromApplication(
        appContext,
        PropsRepositoryModule.PropEntryPoint::class.java
    )
    return entryPoint.vpnPropsRepository()
}

fun retrieveVpnPropsRepository(): VpnPropsRepository {
    return retrieveVpnPropsRepository(AppVM.app)
}

fun retrieveZoneRepository(@ApplicationContext appContext: Context): ZoneRepository {
    val entryPoint = EntryPointAccessors.fromApplication(
        appContext,
        MainRepositoryModule.MainEntryPoint::class.java
    )
    return entryPoint.zoneRepository()
}

fun retrieveZoneRepository(): ZoneRepository {
    return retrieveZoneRepository(AppVM.app)
}

/**
 * This file has no context overload for AvScanRepository, so this delegates by full name to the
 * function in com.torbelix.android.data.
 */
fun retrieveAvScanRepository(): AvScanRepository {
    return com.torbelix.android.data.retrieveAvScanRepository(AppVM.app)
}
