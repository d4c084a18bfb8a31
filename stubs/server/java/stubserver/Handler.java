// Stand-in for the passenger server (not the real one): one route's handler.
package stubserver;

/** Answers one request. Throw {@link ApiException} for a failure the app should show. */
public interface Handler {
    Reply handle(Request request) throws Exception;
}
