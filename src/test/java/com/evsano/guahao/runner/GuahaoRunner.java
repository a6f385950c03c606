package com.evsano.guahao.runner;

import java.io.IOException;
import java.nio.file.Paths;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the server stand-in. Unless -Dguahao.server names a
 * server, it starts one stub on a free port of this machine, once, and points the app's server
 * setting at it. The stub and this class stay outside the sandbox, so every test sees the same
 * server object. The HTTP library's response handler class is instrumented for HeldResponder.
 */
public class GuahaoRunner extends RobolectricTestRunner {

	public static StubServer server;

	public GuahaoRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		startServer();
	}

	private static synchronized void startServer() throws InitializationError {
		String setting = System.getProperty("guahao.server", "");
		if (server != null || !setting.isEmpty()) {
			return;
		}
		try {
			server = new StubServer(0, Paths.get("src/main/res/raw/data"));
		} catch (IOException e) {
			throw new InitializationError(e);
		}
		System.setProperty("guahao.server", "http://127.0.0.1:" + server.port());
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("stubserver.")
				.doNotAcquirePackage("com.evsano.guahao.runner.")
				.addInstrumentedClass("com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler")
				.build();
	}
}
