/*
 * Derives encoded strings by upper-casing every argument with Locale.US and passing them, followed
 * by one of two class-level keys, to EncryptionUtil.encodeWithKey with mode -1; the cloud variants
 * append ESEE_CLOUD where the others append JAPSS.
 */
package com.dalvafen.http.api.nonce;

import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.util.Locale;

public class ConfusionManager {

	/**
	 * Public and non-final, so any code may replace these; each call reads the current value.
	 */
	public static String JAPSS = "YOUR_JAPSS_KEY";
	public static String ESEE_CLOUD = "YOUR_ESEE_CLOUD_KEY";

	public static String stringConfusion(String content, String content2, String content3) {

		// Locale.US keeps the upper-casing independent of the device language, which could
		// otherwise map letters such as i differently.
		String temp = content.toUpperCase(Locale.US);

		return EncryptionUtil.encodeWithKey(-1, temp, content2.toUpperCase(Locale.US), content3.toUpperCase(Locale.US), JAPSS);
	}

	public static String stringConfusion(String content, String content2) {

		String temp = content.toUpperCase(Locale.US);

		return EncryptionUtil.encodeWithKey(-1, temp, content2.toUpperCase(Locale.US), JAPSS);
	}


	public static String stringCloudConfusion(String content, String content2) {

		String temp = content.toUpperCase(Locale.US);

		return EncryptionUtil.encodeWithKey(-1, temp, content2.toUpperCase(Locale.US), ESEE_CLOUD);
	}

	public static String stringCloudConfusion(String content, String content2, String content3) {

		String temp = content.toUpperCase(Locale.US);

		return EncryptionUtil.encodeWithKey(-1, temp, content2.toUpperCase(Locale.US), content3.toUpperCase(Locale.US), ESEE_CLOUD);
	}
}
