/*
 * Configures the Robolectric sandbox so that classes under org.apache.http. are not acquired by
 * its instrumenting class loader but come from the test classpath. Everything else keeps
 * AndroidConfigurer's default setup, which super.configure applies first.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Makes the Robolectric sandbox load org.apache.http from httpclient 4.5 (the code's imports), not
 * from android-all's legacy copy. Listed in META-INF/services, so it serves every test and the start.
 */
public class RobolectricConfigurer extends AndroidConfigurer {

    public RobolectricConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        // The trailing dot limits the exclusion to the org.apache.http package and its
        // subpackages.
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
