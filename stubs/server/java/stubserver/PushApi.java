// Stand-in for the passenger server (not the real one): the device binding and the push pull.
package stubserver;

/**
 * <ul>
 * <li>POST member/api/rest/v3/bindDevice (phone, deviceType, cid...): the member's device</li>
 * <li>GET push/api/pull (cid) -> the messages waiting for that device, oldest first (the
 * stand-in push client polls it)</li>
 * </ul>
 */
public final class PushApi implements Api {

    @Override
    public void register(Router router, final Store store) {
        router.post("member/api/rest/v3/bindDevice", request -> {
            store.pushes().bind(request.string("phone"), request.string("cid"));
            return Reply.ok();
        });
        router.get("push/api/pull", request -> Reply.ok(store.pushes().take(request.string("cid"))));
    }
}
