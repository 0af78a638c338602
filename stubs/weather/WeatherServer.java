/*
 * Plain stand-in for the weather service that THDialPlate's URL names, which can't be had here.
 * JDK only; run it as: java stubs/weather/WeatherServer.java PORT READINGS_FILE
 * It takes any GET (the app reaches it as its HTTP proxy), reads the "(lat,lon)" in the query and
 * answers, in the JSON shape THDialPlate parses, the reading of the nearest place in the readings
 * file (lines of: place,latitude,longitude,temperature,high,low,humidity; ℉ and %). A query with
 * no coordinates gets a reply with no results.
 */

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherServer {
    private static final Pattern COORDINATES = Pattern.compile("\\(\\s*([-+0-9.Ee]+)\\s*,\\s*([-+0-9.Ee]+)\\s*\\)");

    public static void main(String[] args) throws Exception {
        List<String[]> places = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                places.add(line.split("\\s*,\\s*"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            Matcher m = COORDINATES.matcher(query == null ? "" : query);
            String body = "{\"query\":{\"count\":0,\"results\":null}}";
            if (m.find()) {
                String[] p = nearest(places, Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)));
                body = "{\"query\":{\"count\":1,\"results\":{\"channel\":{"
                        + "\"units\":{\"temperature\":\"F\"},"
                        + "\"atmosphere\":{\"humidity\":\"" + p[6] + "\"},"
                        + "\"item\":{\"condition\":{\"temp\":\"" + p[3] + "\"},"
                        + "\"forecast\":[{\"high\":\"" + p[4] + "\",\"low\":\"" + p[5] + "\"}]}}}}}";
                System.out.println("(" + m.group(1) + "," + m.group(2) + ") -> " + p[0]);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("weather stand-in on 127.0.0.1:" + args[0] + " with " + places.size() + " places");
    }

    /** The place at the least great-circle distance from lat, lon. */
    static String[] nearest(List<String[]> places, double lat, double lon) {
        String[] best = null;
        double bestAngle = Double.MAX_VALUE;
        for (String[] p : places) {
            double la1 = Math.toRadians(lat), la2 = Math.toRadians(Double.parseDouble(p[1]));
            double dLon = Math.toRadians(Double.parseDouble(p[2]) - lon);
            double cos = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLon);
            double angle = Math.acos(Math.max(-1, Math.min(1, cos)));
            if (angle < bestAngle) {
                bestAngle = angle;
                best = p;
            }
        }
        return best;
    }
}
