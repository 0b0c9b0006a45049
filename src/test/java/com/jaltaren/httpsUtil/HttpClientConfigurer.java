package com.jaltaren.httpsUtil;

import javax.inject.Inject;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric plug-in (META-INF/services): the sandbox takes org.apache.http from the test class path, where
 * httpclient 4.5.14 comes first, instead of android-all's few legacy copies, with which DefaultHttpClient
 * can't open an https connection.
 */
public class HttpClientConfigurer extends AndroidConfigurer {

	@Inject
	public HttpClientConfigurer(ShadowProviders shadowProviders) {
		super(shadowProviders);
	}

	@Override
	public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
		// Robolectric's own setup runs first; this only adds one exclusion.
		super.configure(builder, interceptors);
		// The trailing dot covers the package and its subpackages, which are then loaded as they
		// are from the test class path.
		builder.doNotAcquirePackage("org.apache.http.");
	}
}
