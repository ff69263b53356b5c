// Stand-in for the translator server (the Microsoft Translator v3 API), which can't be had here. It
// runs on the JDK alone, from the project's folder: java stubs/translator/TranslatorServer.java [port]
// GET /languages answers languages.json. POST /translate?from=en&to=fr with [{"Text": "..."}] answers
// [{"translations": [{"text": "...", "to": "fr"}]}], translated word by word from glossary.txt
// (lines "from to word translation"); words that it doesn't know are kept.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves a loopback-only HTTP imitation of the translator: a fixed language list, and word-by-word
 * glossary translation of each Text entry, which is found by regex rather than parsed as JSON.
 */
public class TranslatorServer {
    private static final Path DIR = Path.of("stubs", "translator");
    private static final Pattern TEXT = Pattern.compile("\"Text\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern ESCAPE = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)");
    private static final Pattern WORD = Pattern.compile("[\\p{L}']+");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Translator stand-in on http://localhost:" + port + "/");
    }

    public static HttpServer start(int port) throws IOException {
        Map<String, String> glossary = new HashMap<>();
        for (String line : Files.readAllLines(DIR.resolve("glossary.txt"))) {
            String[] part = line.trim().split("\\s+", 4);
            if (part.length == 4) glossary.put(part[0] + " " + part[1] + " " + part[2].toLowerCase(), part[3]);
        }
        byte[] languages = Files.readAllBytes(DIR.resolve("languages.json"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/languages", exchange -> send(exchange, 200, languages));
        server.createContext("/translate", exchange -> {
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) query.put(keyValue[0], URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
            // A repeated to parameter keeps only its last value here, so each text gets one
            // translation, where the real API returns one per target language.
            String from = query.get("from"), to = query.get("to");
            // The real API may omit from to detect the language, but this stub rejects any request
            // without it.
            if (!exchange.getRequestMethod().equals("POST") || from == null || to == null) {
                send(exchange, 400, "{\"error\":\"POST with from and to\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Matcher text = TEXT.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            StringBuilder answer = new StringBuilder("[");
            while (text.find()) {
                String translated = WORD.matcher(unescape(text.group(1))).replaceAll(word -> Matcher.quoteReplacement(
                        glossary.getOrDefault(from + " " + to + " " + word.group().toLowerCase(), word.group())));
                answer.append(answer.length() > 1 ? "," : "").append("{\"translations\":[{\"text\":\"")
                        .append(escape(translated)).append("\",\"to\":\"").append(escape(to)).append("\"}]}");
            }
            send(exchange, 200, answer.append("]").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return server;
    }

    private static String unescape(String json) {
        return ESCAPE.matcher(json).replaceAll(escape -> {
            String code = escape.group(1);
            String character = code.length() == 5 ? String.valueOf((char) Integer.parseInt(code.substring(1), 16))
                    : code.equals("n") ? "\n" : code.equals("t") ? "\t" : code;
            return Matcher.quoteReplacement(character);
        });
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\t", "\\t");
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
