// Stand-in for the passenger server (not the real one): a failure a handler reports to the app.
package stubserver;

/**
 * Thrown by a handler to answer with the envelope {"code":code,"message":message,"data":null}
 * and HTTP 200, so that Retrofit parses the body and the app shows the message.
 */
public class ApiException extends RuntimeException {

    /** A request the stand-in understood but refuses (no service here, unknown company...). */
    public static final int FAIL = 1;
    /** A parameter is missing or malformed. */
    public static final int BAD_PARAM = 400;

    private static final long serialVersionUID = 1L;

    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public static ApiException fail(String message) {
        return new ApiException(FAIL, message);
    }

    public static ApiException badParam(String message) {
        return new ApiException(BAD_PARAM, message);
    }
}
