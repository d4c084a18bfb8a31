// Stand-in for the passenger server (not the real one): one entry of places.json.
package stubserver;

/** A named real-world place; the map calls answer from a list of these. Fields as in places.json. */
public class Place {
    public String name;
    public String address;
    /** City, sent as "locality". */
    public String city;
    /** Province or state, sent as "administrative_area_level". */
    public String areaLevel;
    /** Country name as the app compares it ("中国", "美国"...). */
    public String country;
    public double lat;
    public double lng;
    /** Kind of place the nearby query asks for ("airport", "train_station"), or null. */
    public String type;

    public Place() {
    }

    public Place(String name, String address, String city, String areaLevel, String country,
                 double lat, double lng) {
        this.name = name;
        this.address = address;
        this.city = city;
        this.areaLevel = areaLevel;
        this.country = country;
        this.lat = lat;
        this.lng = lng;
    }
}
