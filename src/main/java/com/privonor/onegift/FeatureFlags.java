package com.privonor.onegift;

/**
 * Compile-time flag of the app.
 */
public final class FeatureFlags {
	/**
	 * A compile-time constant is inlined into the classes that read it, so changing it means
	 * rebuilding them.
	 */
	public static final boolean enabled = true;
}
