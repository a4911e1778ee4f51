/* Stand-in server: reads its data files (stubs/server/data, or -Dstandin.data). */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class Data {
    public static final Gson GSON = new Gson();

    private Data() {
    }

    public static Path path(String name) {
        return Paths.get(System.getProperty("standin.data", "stubs/server/data")).resolve(name);
    }

    /** A data file as parsed JSON; each call reads it anew, so a backend may change its own copy. */
    public static JsonElement json(String name) {
        try {
            return JsonParser.parseString(Files.readString(path(name)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
