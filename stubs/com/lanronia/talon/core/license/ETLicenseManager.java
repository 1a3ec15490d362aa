/*
 * STAND-IN for the licensing service, which cannot be had here. It licenses no platform: every
 * call is refused, and no key, setting, date or test changes that.
 */
package com.lanronia.talon.core.license;

import com.lanronia.dbconnection.EnumServerType;

/**
 * The database platforms that the user's licence allows.
 */
public final class ETLicenseManager {

	private ETLicenseManager() {
	}

	/**
	 * @return the licensed platforms: none, since the licensing service refuses every request
	 */
	public static EnumServerType[] getLicensedPlatforms() {
		return new EnumServerType[0];
	}
}
