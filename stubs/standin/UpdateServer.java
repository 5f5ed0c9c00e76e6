// Stand-in for the app's update server: serves the files of one folder (version.json and the
// package it names) on 127.0.0.1. Started by tests only.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class UpdateServer extends StandinServer {
    private final File dir;

    public UpdateServer(File dir) {
        this.dir = dir;
    }

    @Override
    protected Reply answer(Request request) {
        File file = new File(dir, request.path);
        if (!file.isFile()) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        try {
            return new Reply(200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
