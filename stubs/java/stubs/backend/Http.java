package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Request parsing for the stub backend: query, url-encoded form, JSON and multipart bodies. */
final class Http {
    private Http() {}

    /** An error answer: HTTP status and message; the caller shapes the body. */
    @SuppressWarnings("serial")
    static final class Error extends RuntimeException {
        final int status;
        Error(int status, String message) { super(message); this.status = status; }
    }

    record Part(String name, String filename, byte[] data) {
        String text() { return new String(data, StandardCharsets.UTF_8).trim(); }
    }

    static final class Req {
        final HttpExchange ex;
        final String method, path;
        final Map<String, String> query;
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase();
            this.path = ex.getRequestURI().getPath();
            this.query = decodePairs(ex.getRequestURI().getRawQuery());
            this.body = ex.getRequestBody().readAllBytes();
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        String contentType() { return Objects.toString(header("Content-Type"), ""); }

        /** The token of an Authorization header, with or without a "Bearer"/"Token" scheme; null if none. */
        String token() {
            String h = header("Authorization");
            return h == null || h.isBlank() ? null : h.trim().replaceFirst("(?i)^(Bearer|Token)\\s+", "");
        }

        /** http://HOST:PORT/ as the client addressed this server. */
        String origin(String fallback) { return header("Host") == null ? fallback : "http://" + header("Host") + "/"; }

        Map<String, String> form() {
            if (!contentType().toLowerCase().startsWith("application/x-www-form-urlencoded"))
                throw new Error(400, "Expected an application/x-www-form-urlencoded body");
            return decodePairs(new String(body, StandardCharsets.UTF_8));
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException e) {
                // reported below
            }
            throw new Error(400, "The body must be a JSON object");
        }

        Map<String, Part> multipart() { return parseMultipart(contentType(), body); }
    }

    static Map<String, String> decodePairs(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static final Pattern PARAM = Pattern.compile("(?i);\\s*(name|filename|boundary)\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))");

    private static String param(String header, String key) {
        Matcher m = PARAM.matcher(";" + header);
        while (m.find()) if (m.group(1).equalsIgnoreCase(key)) return m.group(2) != null ? m.group(2) : m.group(3);
        return null;
    }

    /** multipart/form-data (RFC 7578): parts by name; a part's data is the bytes between its header block and the next delimiter. */
    static Map<String, Part> parseMultipart(String contentType, byte[] body) {
        if (!contentType.toLowerCase().startsWith("multipart/")) throw new Error(400, "Expected a multipart/form-data body");
        String boundary = param(contentType, "boundary");
        if (boundary == null || boundary.isEmpty()) throw new Error(400, "Multipart body without a boundary");
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = {'\r', '\n', '\r', '\n'};
        Map<String, Part> parts = new LinkedHashMap<>();
        int pos = indexOf(body, first, 0);
        if (pos < 0) throw new Error(400, "Multipart boundary not found in the body");
        pos += first.length;
        while (true) { // pos is just past a delimiter: "--" closes, else CRLF, header lines, CRLF CRLF, data
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') return parts; // closing delimiter
            int headEnd = indexOf(body, crlf2, pos);
            if (headEnd < 0) throw new Error(400, "Truncated multipart part headers");
            String name = null, filename = null;
            for (String line : new String(body, pos, headEnd - pos, StandardCharsets.UTF_8).split("\r\n")) {
                if (!line.regionMatches(true, 0, "Content-Disposition:", 0, 20)) continue;
                name = param(line.substring(20), "name");
                filename = param(line.substring(20), "filename");
            }
            int start = headEnd + 4, end = indexOf(body, delim, start);
            if (end < 0) throw new Error(400, "Multipart body without a closing delimiter");
            if (name != null) parts.put(name, new Part(name, filename, java.util.Arrays.copyOfRange(body, start, end)));
            pos = end + delim.length;
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
