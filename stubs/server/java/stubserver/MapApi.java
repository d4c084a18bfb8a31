// Stand-in for the passenger server (not the real one): the common/api/rest/map calls.
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * common/api/rest/map, answered from places.json:
 * <ul>
 * <li>GET getNameByLatLng (lat, lng) -> GeoResult.Geo (MapService)</li>
 * <li>GET getNameByLatLng2 (lat, lng) -> Country (DjService; LoginActivity reads "country")</li>
 * </ul>
 * Both give the nearest place by great-circle distance, up to places.json "maxDistanceKm".
 */
public final class MapApi implements Api {

    static final String NO_PLACE = "未找到该位置的地址";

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
