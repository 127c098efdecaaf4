package com.adobe.marketing.mobile;

/**
 * Boot listener for ConfigurationExtension. hear is final, so the load order below cannot be
 * overridden.
 */
class ConfigurationListenerBootEvent extends ModuleEventListener<ConfigurationExtension> {
	/**
	 * Initializes the configuration boot event listener, a subclass of Listener
	 *
	 * @param module    the {@link ConfigurationExtension} that owns/registers this listener
	 * @param type      {@link EventType} corresponding to the event type which this Listener can hear
	 * @param source    {@link EventSource} corresponding to the event source which this Listener can hear
	 */
	public ConfigurationListenerBootEvent(final ConfigurationExtension module, final EventType type, final EventSource source) {
		super(module, type, source);
	}

	/**
	 * Handles the incoming config boot {@link Event}: loads cached rules and the cached configuration,
	 * falling back to the bundled configuration file.
	 *
	 * @param event the {@link Event} to handle
	 */
	@Override
	public final void hear(final Event event) {
		final ConfigurationExtension parentModule = this.a;
		// Stays null when there is no store, so the check below sees null.
		String cachedRulesUrl = null;

		// Get the last known rules url from storage.
		LocalStorageService.DataStore cacheDS = parentModule.l();

		if (cacheDS != null) {
			// Reads with a null default, so a missing key leaves the URL null. The cast throws
			// ClassCastException if the store is another implementation.
			cachedRulesUrl = ((AndroidDataStore) cacheDS).a.getString("config.last.rules.url", null);
			Log.c("ConfigurationExtension", "Last known rules URL loaded from persistence - %s", cachedRulesUrl);
		} else {
			Log.a("ConfigurationExtension", "%s (Storage Service), unable to load the last known rules URL from persistence",
						"Unexpected Null Value");
		}

		if (!StringUtils.a(cachedRulesUrl)) {
			final PlatformServices platformServices = parentModule.g;

			// Without platform services the cached-rules step is skipped and boot continues.
			if (platformServices != null) {
				try {
					final RemoteDownloader rulesDownloader = new RulesRemoteDownloader(
							platformServices.e(),
							platformServices.g(),
							platformServices.c(),
							cachedRulesUrl, "configRules");
					final String cacheDir = rulesDownloader.d;
					parentModule.p(rulesDownloader.a.e(rulesDownloader.c, cacheDir));
				} catch (final MissingPlatformServicesException exception) {
					Log.a("ConfigurationExtension", "Unable to read cached remote rules. Exception: (%s)", exception);
				}
			}

		}

		Log.c("ConfigurationExtension", "Processing boot configuration event");
		// The cached config takes precedence over the bundled file.
		parentModule.r();

		final String appId = parentModule.n();

		if (!StringUtils.a(appId)) {
			// This runs before the cached lookup, so it happens even when no cached config is
			// found.
			parentModule.h.b(appId);
			final ConfigurationDownloader cachedDownloader = parentModule.k(appId);

			if (cachedDownloader != null) {
				final String cachedConfig = cachedDownloader.g();

				if (!StringUtils.a(cachedConfig)) {
					Log.a("ConfigurationExtension", "Cached configuration loaded. \n %s",
								cachedConfig);
					parentModule.i(cachedConfig, event, false);
					// Returning here means the bundled file and the final fallback are not
					// applied.
					return;
				} else {
					Log.c("ConfigurationExtension", "Nothing is loaded from cached file");
				}
			}
		}

		// Try the bundled config file
		if (parentModule.o(event, "ADBMobileConfig.json")) {
			// Stops once the bundled file path reports true, so the fallback below runs only when
			// neither earlier source was applied.
			return;
		}

		if (!parentModule.m.a.isEmpty()) {
			parentModule.h(event, parentModule.m, true);
		}
	}
}
