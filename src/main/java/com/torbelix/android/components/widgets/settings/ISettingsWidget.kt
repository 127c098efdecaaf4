package com.torbelix.android.components.widgets.settings

/**
 * A settings row that shows one [SettingData].
 */
interface ISettingsWidget<D : SettingData<*>> {
    fun setData(data: D)
}
