// Stand-in for the passenger server (not the real one): all of its in-memory state.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The server's state, loaded from the data files at start and kept in memory:
 * <ul>
 * <li>{@code settings.json}: companies with their service areas, tels, the app settings, the
 * app version (a live, mutable {@link JsonObject});</li>
 * <li>{@code places.json}: the place list of the map calls;</li>
 * <li>{@code zuche.json}: the car rental's settings, stores, cars, filters and rules.</li>
 * </ul>
 * "{base}" in any string of settings.json becomes the server's address (http://127.0.0.1:PORT).
 * <p>
 * Locking: every method is synchronized on this Store. Handlers read through the *Copy methods;
 * tests change state with {@link #editSettings} / {@link #editPlaces} (or inside
 * {@code synchronized (store) { ... }}), between calls. Later areas keep their state (members,
 * orders...) here too.
 */
public final class Store {

    public static final String SETTINGS_FILE = "settings.json";
    public static final String PLACES_FILE = "places.json";

    private final File dataDir;
    private final String base;

    private JsonObject settings;
    private List<Place> places;
    private double placeMaxKm;
    private Orders orders;
    private Pushes pushes;
    private Coupons coupons;
    private Members members;
    private Addresses addresses;
    private JsonObject zuche;
    private Personal personal;
    private RoadLines roadLines;

    Store(File dataDir, String base) {
        this.dataDir = dataDir;
        this.base = base;
        reload();
    }

    /** Reads the data files again, dropping all changes. */
    public synchronized void reload() {
        JsonElement s = Json.read(new File(dataDir, SETTINGS_FILE));
        settings = Json.substitute(s, "{base}", base).getAsJsonObject();
        JsonObject p = Json.read(new File(dataDir, PLACES_FILE)).getAsJsonObject();
        placeMaxKm = Json.getDouble(p, "maxDistanceKm", 100);
        places = Json.GSON.fromJson(p.get("places"), new TypeToken<List<Place>>() { }.getType());
        if (places == null) {
            places = new ArrayList<>();
        }
        orders = new Orders();
        pushes = new Pushes();
        coupons = new Coupons(this);
        members = new Members();
        addresses = new Addresses();
        zuche = Json.read(new File(dataDir, "zuche.json")).getAsJsonObject();
        personal = new Personal(this);
        roadLines = new RoadLines();
    }

    /** The live zuche.json tree: rental settings, stores, cars, filters, rules, real-name uploads. */
    public synchronized JsonObject zuche() {
        return zuche;
    }

    /** The personal part's state (payments, notices, receipts, lost-item notices...). */
    public synchronized Personal personal() {
        return personal;
    }

    /** "http://127.0.0.1:PORT", as "{base}" is replaced. */
    public String base() {
        return base;
    }

    /** Members and their login codes. */
    public synchronized Members members() {
        return members;
    }

    /** The members' saved addresses. */
    public synchronized Addresses addresses() {
        return addresses;
    }

    /** The members' saved freight routes. */
    public synchronized RoadLines roadLines() {
        return roadLines;
    }

    /** The orders of every service. */
    public synchronized Orders orders() {
        return orders;
    }

    /** Devices and their waiting push messages. */
    public synchronized Pushes pushes() {
        return pushes;
    }

    /** The members' coupons. */
    public synchronized Coupons coupons() {
        return coupons;
    }

    public File dataDir() {
        return dataDir;
    }

    /** The whole settings.json tree, live: {"companies":[...],"tels":[...],"appSetting":{...},"version":{...}}. */
    public synchronized JsonObject settings() {
        return settings;
    }

    /** The live "appSetting" object (serviceType, customTitle, customContent, onlinePay...). */
    public synchronized JsonObject appSetting() {
        return settings.getAsJsonObject("appSetting");
    }

    /** Changes the live settings under the lock, e.g. {@code s -> s.getAsJsonObject("appSetting")...}. */
    public synchronized void editSettings(Consumer<JsonObject> edit) {
        edit.accept(settings);
    }

    /** A deep copy of the settings, for handlers. */
    public synchronized JsonObject settingsCopy() {
        return settings.deepCopy();
    }

    /** The live place list. */
    public synchronized List<Place> places() {
        return places;
    }

    public synchronized void editPlaces(Consumer<List<Place>> edit) {
        edit.accept(places);
    }

    public synchronized List<Place> placesCopy() {
        return new ArrayList<>(places);
    }

    /** Reverse geocoding finds no place farther than this (places.json "maxDistanceKm"). */
    public synchronized double placeMaxKm() {
        return placeMaxKm;
    }

    public synchronized void setPlaceMaxKm(double km) {
        placeMaxKm = km;
    }
}
