// Stand-in for OpenWeatherMap's 2.5 API (metric units) and Google's Time Zone API: a local HTTP
// server that answers from CityTable, with values computed from the clock.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.zone.ZoneRules;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WeatherServer {
    private static final String CITY_NOT_FOUND = "{\"cod\":\"404\",\"message\":\"city not found\"}";
    private static final String PATH_NOT_FOUND = "{\"cod\":\"404\",\"message\":\"not found\"}";
    private static final DateTimeFormatter DT_TXT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US).withZone(ZoneOffset.UTC);

    private final HttpServer server;
    private final ExecutorService executor;

    private WeatherServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    public static WeatherServer start(int port) {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ExecutorService executor = Executors.newSingleThreadExecutor();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String body;
                try {
                    // Neither appid nor units is read: no key is checked, unlike OpenWeatherMap,
                    // which answers 401 without a valid one, and every value is metric, whereas
                    // OpenWeatherMap defaults to kelvin.
                    body = answer(path, query(exchange.getRequestURI().getRawQuery()));
                } catch (RuntimeException e) {
                    body = CITY_NOT_FOUND; // a bad or missing parameter
                }
                byte[] bytes = (body == null ? PATH_NOT_FOUND : body).getBytes(StandardCharsets.UTF_8);
                int code = body == null || body.equals(CITY_NOT_FOUND) ? 404 : 200;
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(code, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return new WeatherServer(server, executor);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    public static void main(String[] args) {
        WeatherServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.port());
    }

    // Returns null for an unknown path, CITY_NOT_FOUND for an unknown city.
    private static String answer(String path, Map<String, String> q) {
        long now = System.currentTimeMillis() / 1000;
        if (path.equals("/data/2.5/weather")) {
            CityTable.City city = city(q);
            return city == null ? CITY_NOT_FOUND : current(city, now);
        } else if (path.equals("/data/2.5/group")) {
            StringBuilder list = new StringBuilder();
            int count = 0;
            for (String id : q.get("id").split(",")) {
                CityTable.City city = CityTable.byId(id);
                if (city != null) {
                    list.append(count++ > 0 ? "," : "").append(current(city, now));
                }
            }
            return "{\"cnt\":" + count + ",\"list\":[" + list + "]}";
        } else if (path.equals("/data/2.5/forecast")) {
            CityTable.City city = city(q);
            return city == null ? CITY_NOT_FOUND : hourly(city, now);
        } else if (path.equals("/data/2.5/forecast/daily")) {
            CityTable.City city = city(q);
            int cnt = q.containsKey("cnt") ? Integer.parseInt(q.get("cnt")) : 7;
            return city == null ? CITY_NOT_FOUND : daily(city, now, cnt);
        } else if (path.equals("/maps/api/timezone/json")) {
            String[] location = q.get("location").split(",");
            // The zone comes from the nearest city in the table rather than the exact point, and
            // no key is required, unlike Google's Time Zone API.
            CityTable.City city = CityTable.nearest(Double.parseDouble(location[0]), Double.parseDouble(location[1]));
            // Falls back to the current time, whereas Google's Time Zone API rejects a request
            // without a timestamp.
            long time = q.containsKey("timestamp") ? Long.parseLong(q.get("timestamp")) : now;
            return city == null ? CITY_NOT_FOUND : timeZone(city, time);
        }
        return null;
    }

    private static CityTable.City city(Map<String, String> q) {
        if (q.containsKey("id")) {
            return CityTable.byId(q.get("id"));
        } else if (q.containsKey("q")) {
            return CityTable.byName(q.get("q"));
        } else if (q.containsKey("lat") && q.containsKey("lon")) {
            return CityTable.nearest(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")));
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            try {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return q;
    }

    private static String current(CityTable.City c, long now) {
        // Sunrise and sunset are always 06:00 and 18:00 local time and dt is the request time,
        // whereas OpenWeatherMap gives the real sun times and the time the data was measured.
        return "{\"coord\":{\"lon\":" + num(c.lon) + ",\"lat\":" + num(c.lat) + "},"
                + "\"weather\":[" + weather(c, now) + "],"
                + "\"main\":{" + main(c, now) + "},"
                + "\"dt\":" + now + ","
                + "\"sys\":{\"country\":\"" + c.country + "\",\"sunrise\":" + localTime(c, now, 6)
                + ",\"sunset\":" + localTime(c, now, 18) + "},"
                + "\"timezone\":" + zone(c).getRules().getOffset(Instant.ofEpochSecond(now)).getTotalSeconds() + ","
                + "\"id\":" + c.id + ",\"name\":\"" + c.name + "\",\"cod\":200}";
    }

    private static String hourly(CityTable.City c, long now) {
        long start = (now / 10800 + 1) * 10800;
        StringBuilder list = new StringBuilder();
        // Always 40 three-hour steps; a cnt parameter is ignored here, though OpenWeatherMap's
        // forecast honours it to shorten the list.
        for (int i = 0; i < 40; i++) {
            long t = start + i * 10800L;
            list.append(i > 0 ? "," : "")
                    .append("{\"dt\":").append(t)
                    .append(",\"main\":{").append(main(c, t)).append("}")
                    .append(",\"weather\":[").append(weather(c, t)).append("]")
                    .append(",\"dt_txt\":\"").append(DT_TXT.format(Instant.ofEpochSecond(t))).append("\"}");
        }
        return "{\"cod\":\"200\",\"cnt\":40,\"list\":[" + list + "],\"city\":" + cityJson(c) + "}";
    }

    /**
     * Every day repeats the same temperatures, pressure, humidity and conditions, and only dt
     * changes, unlike OpenWeatherMap's forecast, where each day has its own values.
     */
    private static String daily(CityTable.City c, long now, int cnt) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < cnt; i++) {
            long noon = localTime(c, now + i * 86400L, 12);
            list.append(i > 0 ? "," : "")
                    .append("{\"dt\":").append(noon)
                    .append(",\"temp\":{\"day\":").append(num(curve(c, 12)))
                    .append(",\"min\":").append(num(c.temp - 4))
                    .append(",\"max\":").append(num(c.temp + 4))
                    .append(",\"night\":").append(num(curve(c, 22)))
                    .append(",\"eve\":").append(num(curve(c, 18)))
                    .append(",\"morn\":").append(num(curve(c, 6))).append("}")
                    .append(",\"pressure\":").append(c.pressure)
                    .append(",\"humidity\":").append(c.humidity)
                    .append(",\"weather\":[").append(weather(c, noon)).append("]}");
        }
        return "{\"city\":" + cityJson(c) + ",\"cnt\":" + cnt + ",\"list\":[" + list + "]}";
    }

    private static String timeZone(CityTable.City c, long time) {
        Instant instant = Instant.ofEpochSecond(time);
        ZoneRules rules = zone(c).getRules();
        boolean dst = rules.isDaylightSavings(instant);
        return "{\"dstOffset\":" + rules.getDaylightSavings(instant).getSeconds()
                + ",\"rawOffset\":" + rules.getStandardOffset(instant).getTotalSeconds()
                + ",\"status\":\"OK\",\"timeZoneId\":\"" + c.zone + "\",\"timeZoneName\":\""
                + TimeZone.getTimeZone(c.zone).getDisplayName(dst, TimeZone.LONG, Locale.US) + "\"}";
    }

    private static String cityJson(CityTable.City c) {
        return "{\"id\":" + c.id + ",\"name\":\"" + c.name + "\",\"coord\":{\"lat\":" + num(c.lat)
                + ",\"lon\":" + num(c.lon) + "},\"country\":\"" + c.country + "\"}";
    }

    private static String main(CityTable.City c, long t) {
        return "\"temp\":" + num(curve(c, localHour(c, t))) + ",\"temp_min\":" + num(c.temp - 4)
                + ",\"temp_max\":" + num(c.temp + 4) + ",\"pressure\":" + c.pressure
                + ",\"humidity\":" + c.humidity;
    }

    private static String weather(CityTable.City c, long t) {
        double hour = localHour(c, t);
        String dayOrNight = hour >= 6 && hour < 18 ? "d" : "n";
        return "{\"id\":" + c.conditionId + ",\"main\":\"" + c.main + "\",\"description\":\""
                + c.description + "\",\"icon\":\"" + c.icon + dayOrNight + "\"}";
    }

    // Temperature at a local hour of the day: coldest at 03:00, warmest at 15:00.
    private static double curve(CityTable.City c, double hour) {
        return c.temp + 4 * Math.sin(2 * Math.PI * (hour - 9) / 24);
    }

    private static double localHour(CityTable.City c, long t) {
        ZonedDateTime local = Instant.ofEpochSecond(t).atZone(zone(c));
        return local.getHour() + local.getMinute() / 60.0;
    }

    // The given hour of the city's current local day, in unix seconds.
    private static long localTime(CityTable.City c, long now, int hour) {
        LocalDate today = Instant.ofEpochSecond(now).atZone(zone(c)).toLocalDate();
        return today.atTime(hour, 0).atZone(zone(c)).toEpochSecond();
    }

    private static ZoneId zone(CityTable.City c) {
        return ZoneId.of(c.zone);
    }

    private static String num(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
