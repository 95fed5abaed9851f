/*
 * Stand-in for the market feed server that CandlestickChartDemo1 asks for ticks: not the real
 * server, only enough of it to run the candlestick window on this machine.
 *
 * Run from the repository root:  java stubs/FeedServer.java PORT
 * On loopback it answers
 *   GET /HTTPFeedServer/FeedFetcher?action=Market&identifier=PriceVolume&market=...&symbol=...
 * with that symbol's ticks from stubs/ticks.txt (lines "SYMBOL;HH:mm:ss;price;volume") as
 * "HH:mm:ss;price;volume" records joined by "|"; an unknown symbol gets an empty body.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class FeedServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path ticks = Paths.get("stubs", "ticks.txt");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/HTTPFeedServer/FeedFetcher", exchange -> answer(exchange, ticks));
        server.start();
        System.out.println("Feed server stand-in on http://127.0.0.1:" + port + "/HTTPFeedServer/FeedFetcher");
    }

    private static void answer(HttpExchange exchange, Path ticks) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        String body = "";
        if ("Market".equals(query.get("action")) && "PriceVolume".equals(query.get("identifier"))) {
            body = Files.readAllLines(ticks).stream()
                    .map(line -> line.split(";", 2))
                    .filter(fields -> fields.length == 2 && fields[0].equals(query.get("symbol")))
                    .map(fields -> fields[1])
                    .collect(Collectors.joining("|"));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
