// Stand-in for the passenger server (not the real one): the list of call areas it serves.
package stubserver;

import java.util.Arrays;
import java.util.List;

/** The areas the server registers at start. A new area (OrderApi, ...) is one more line here. */
final class Apis {

    private Apis() {
    }

    static List<Api> all() {
        return Arrays.<Api>asList(
                new MemberApi(),
                new MapApi(),
                new AddressApi(),
                new AppApi(),
                new CouponApi(),
                new PushApi(),
                new OrderApi(),
                new LoginApi(),
                new DaijiaApi(),
                new ZucheApi(),
                new ZhuanxianApi(),
                new PaotuiApi(),
                new PersonalApi(),
                new ZhuancheApi(),
                new FreightApi()
        );
    }
}
