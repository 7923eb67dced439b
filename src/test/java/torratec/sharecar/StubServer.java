package torratec.sharecar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in server as the README does, on a free port of this machine, and points the
 * app at it.
 */
public class StubServer extends ExternalResource {

	private Process process;
	private int port;

	@Override
	protected void before() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/ShareCarServer.java", String.valueOf(port)).redirectErrorStream(true).start();
		// It prints one line once it listens.
		new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		ConnectAsyncTask.server = "http://localhost:" + port + "/";
	}

	@Override
	protected void after() {
		process.destroy();
	}

	/** Points the app at a port where nothing listens. */
	public void down() {
		ConnectAsyncTask.server = "http://localhost:1/";
	}

	/** What the stand-in answers to a request that the test sends itself. */
	public String get(String request) throws Exception {
		return new String(new URL("http://localhost:" + port + "/" + request).openStream().readAllBytes(),
				StandardCharsets.UTF_8);
	}
}
