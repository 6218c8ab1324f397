package com.galvitia.rey;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * RobolectricTestRunner whose sandbox does not load org.apache.http.* itself.
 *
 * <p>android-all 15 still ships a few org.apache.http classes (conn.ssl.SSLSocketFactory, conn.scheme.*,
 * params.*), and the sandbox takes a class from android-all before the class path. httpclient 4.5.14's
 * DefaultHttpClient then gets Android's SSLSocketFactory, which is no SchemeSocketFactory:
 * IncompatibleClassChangeError on the first https request. Not acquiring the package makes the sandbox
 * delegate to the normal class loader, i.e. httpclient/httpcore jars (android-all is put last on the
 * surefire class path in pom.xml for the same reason).
 *
 * <p>The server stand-ins (package standin, stubs/server) are not acquired either: they bind fixed ports and
 * keep their state in static fields, so they are loaded once per JVM and shared by every sandbox.
 *
 * <p>The doNotAcquireClass line is needed too: Robolectric reuses a sandbox whose InstrumentationConfiguration
 * is equal, and equals()/hashCode() ignore doNotAcquirePackage but not doNotAcquireClass. Without it a test
 * class run after a plain RobolectricTestRunner test would get that test's sandbox (and the error back).
 */
public class ApacheHttpRunner extends RobolectricTestRunner {
    public ApacheHttpRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("standin.")
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
                .build();
    }
}
