// Stand-in city table shared by the replacement services: the rows of /cities.csv on the class path.
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CityTable {

    public static final class City {
        public final String id;
        public final String name;
        public final String country;
        public final String zone;
        public final String main;
        public final String description;
        public final String icon;
        public final double lat;
        public final double lon;
        public final double temp;
        public final int humidity;
        public final int pressure;
        public final int conditionId;

        City(String[] f) {
            id = f[0].trim();
            name = f[1].trim();
            country = f[2].trim();
            lat = Double.parseDouble(f[3].trim());
            lon = Double.parseDouble(f[4].trim());
            zone = f[5].trim();
            temp = Double.parseDouble(f[6].trim());
            humidity = Integer.parseInt(f[7].trim());
            pressure = Integer.parseInt(f[8].trim());
            conditionId = Integer.parseInt(f[9].trim());
            main = f[10].trim();
            description = f[11].trim();
            icon = f[12].trim();
        }
    }

    private static List<City> cities;

    private CityTable() {
    }

    private static synchronized List<City> load() {
        if (cities == null) {
            List<City> list = new ArrayList<>();
            InputStream in = CityTable.class.getResourceAsStream("/cities.csv");
            if (in == null) {
                throw new IllegalStateException("cities.csv not found on the class path");
            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String line = reader.readLine(); // header
                while ((line = reader.readLine()) != null) {
                    if (line.trim().length() > 0) {
                        list.add(new City(line.split(",", -1)));
                    }
                }
                reader.close();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read cities.csv", e);
            }
            cities = Collections.unmodifiableList(list);
        }
        return cities;
    }

    public static List<City> all() {
        return load();
    }

    public static City byId(String id) {
        if (id == null) {
            return null;
        }
        for (City city : load()) {
            if (city.id.equals(id.trim())) {
                return city;
            }
        }
        return null;
    }

    public static City byName(String name) {
        if (name == null) {
            return null;
        }
        // Drops everything after the first comma, so the country code in an OpenWeatherMap-style
        // "London,GB" is ignored and the first city of that name in the file wins.
        int comma = name.indexOf(',');
        String wanted = (comma >= 0 ? name.substring(0, comma) : name).trim();
        for (City city : load()) {
            if (city.name.equalsIgnoreCase(wanted)) {
                return city;
            }
        }
        return null;
    }

    public static City nearest(double lat, double lon) {
        City best = null;
        double bestCos = -2;
        double a1 = Math.toRadians(lat);
        for (City city : load()) {
            // cosine of the great-circle angle: the larger, the nearer
            double a2 = Math.toRadians(city.lat);
            double cos = Math.sin(a1) * Math.sin(a2)
                    + Math.cos(a1) * Math.cos(a2) * Math.cos(Math.toRadians(city.lon - lon));
            if (cos > bestCos) {
                bestCos = cos;
                best = city;
            }
        }
        return best;
    }
}
