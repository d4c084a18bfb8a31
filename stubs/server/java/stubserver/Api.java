// Stand-in for the passenger server (not the real one): an area of calls (member, map, order...).
package stubserver;

/**
 * One area of the server's calls. Each area registers its own routes; add a new area to
 * {@link Apis#all()}.
 */
public interface Api {
    void register(Router router, Store store);
}
