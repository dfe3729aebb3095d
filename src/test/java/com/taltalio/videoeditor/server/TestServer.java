/*
 * Copies the test server data into a new temp directory for each instance, starts the server over
 * that copy and points ConfigServer.SERVER_URL at it. Tests read and add files through folder and
 * stop the server through server.
 */
package com.taltalio.videoeditor.server;

import org.xvideo.videoeditor.database.ConfigServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/** The server stand-in on a free port over a copy of src/test/server-data, with ConfigServer pointed at it. */
public class TestServer {

	public final File folder;
	public final StandInServer server;

	public TestServer() throws IOException {
		// A relative path, resolved against the working directory in which the tests run.
		final Path from = new File("src/test/server-data").toPath();
		final Path to = Files.createTempDirectory("server-data");
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				// Files.walk yields the root first and parents before children, so each directory
				// exists before its files are copied; REPLACE_EXISTING lets the root copy onto the
				// empty temp directory just created.
				Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		folder = to.toFile();
		server = StandInServer.start(folder, 0);
		ConfigServer.SERVER_URL = server.getUrl();
	}
}
