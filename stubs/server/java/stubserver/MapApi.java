// Stand-in for the passenger server (not the real one): the common/api/rest/map calls.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * common/api/rest/map, answered from places.json:
 * <ul>
 * <li>GET getNameByLatLng (lat, lng) -> GeoResult.Geo (MapService)</li>
 * <li>GET getNameByLatLng2 (lat, lng) -> Country (DjService; LoginActivity reads "country")</li>
 * <li>GET getGmapByCompletion (name, lat, lng, radius m) -> [SearchRes.SearchResult]: places
 * whose name or address holds the name, nearest first</li>
 * <li>GET getGMapNearbyQuery (type, lat, lng, radius m) -> [Near.Result]: places of that type</li>
 * <li>GET getNameByAddress (address) -> GeoAddress.Address: the place of that name or address</li>
 * <li>GET getGMapTimeAndDistance (startLat, startLng, endLat, endLng) -> DistanceRes.DistanceResult:
 * metres and seconds by road, taken as the great-circle distance times ROAD_FACTOR at SPEED_KMH</li>
 * </ul>
 * Both getNameByLatLng give the nearest place by great-circle distance, up to places.json "maxDistanceKm".
 */
public final class MapApi implements Api {

    static final String NO_PLACE = "未找到该位置的地址";
    static final String NO_ADDRESS = "未找到该地址";
    static final double ROAD_FACTOR = 1.3;
    static final double SPEED_KMH = 30;

    @Override
    public void register(Router router, final Store store) {
        Handler nearest = new Handler() {
            @Override
            public Reply handle(Request request) {
                double lat = request.latitude("lat");
                double lng = request.longitude("lng");
                Place place = nearest(store.placesCopy(), lat, lng, store.placeMaxKm());
                if (place == null) {
                    throw ApiException.fail(NO_PLACE);
                }
                return Reply.ok(toGeo(place));
            }
        };
        router.get("common/api/rest/map/getNameByLatLng", nearest);
        router.get("common/api/rest/map/getNameByLatLng2", nearest);

        router.get("common/api/rest/map/getGmapByCompletion", request -> {
            String name = request.string("name");
            JsonArray out = new JsonArray();
            for (Place p : around(store.placesCopy(), request)) {
                if (p.name.contains(name) || p.address.contains(name)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("description", p.name);
                    out.add(o);
                }
            }
            return Reply.ok(out);
        });
        router.get("common/api/rest/map/getGMapNearbyQuery", request -> {
            String type = request.string("type");
            JsonArray out = new JsonArray();
            for (Place p : around(store.placesCopy(), request)) {
                if (type.equals(p.type)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", p.name);
                    o.addProperty("vicinity", p.address);
                    o.addProperty("lat", p.lat);
                    o.addProperty("lng", p.lng);
                    out.add(o);
                }
            }
            return Reply.ok(out);
        });
        router.get("common/api/rest/map/getNameByAddress", request -> {
            String address = request.string("address");
            Place found = null;
            for (Place p : store.placesCopy()) {
                if (p.name.equals(address) || p.address.equals(address)) {
                    return Reply.ok(toGeo(p));
                }
                if (found == null && (p.name.contains(address) || p.address.contains(address))) {
                    found = p;
                }
            }
            if (found == null) {
                throw ApiException.fail(NO_ADDRESS);
            }
            return Reply.ok(toGeo(found));
        });
        router.get("common/api/rest/map/getGMapTimeAndDistance", request -> {
            double km = ROAD_FACTOR * Geo.distanceKm(request.latitude("startLat"), request.longitude("startLng"),
                    request.latitude("endLat"), request.longitude("endLng"));
            JsonObject o = new JsonObject();
            o.addProperty("distance", Math.round(km * 1000));
            o.addProperty("time", Math.round(km / SPEED_KMH * 3600));
            return Reply.ok(o);
        });
    }

    /** The places within the request's radius (metres) of its lat/lng, nearest first. */
    static List<Place> around(List<Place> places, Request request) {
        final double lat = request.latitude("lat");
        final double lng = request.longitude("lng");
        double km = request.getDouble("radius") / 1000;
        List<Place> out = new ArrayList<>();
        for (Place p : places) {
            if (Geo.distanceKm(lat, lng, p.lat, p.lng) <= km) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingDouble(p -> Geo.distanceKm(lat, lng, p.lat, p.lng)));
        return out;
    }

    /** The place nearest to the point, or null when none is within maxKm. */
    static Place nearest(List<Place> places, double lat, double lng, double maxKm) {
        Place best = null;
        double bestKm = Double.MAX_VALUE;
        for (Place p : places) {
            double km = Geo.distanceKm(lat, lng, p.lat, p.lng);
            if (km <= maxKm && km < bestKm) {
                best = p;
                bestKm = km;
            }
        }
        return best;
    }

    /**
     * A place in the field names shared by GeoResult.Geo and Country. lat/lng are the place's
     * own coordinates, so name, address and position describe the same spot.
     */
    static JsonObject toGeo(Place p) {
        JsonObject o = new JsonObject();
        o.addProperty("name", p.name);
        o.addProperty("formatted_address", p.address);
        o.addProperty("locality", p.city);
        o.addProperty("administrative_area_level", p.areaLevel);
        o.addProperty("country", p.country);
        o.addProperty("lat", p.lat);
        o.addProperty("lng", p.lng);
        return o;
    }
}
