// Stand-in for the passenger server (not the real one): members and their login codes.
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

/**
 * Members by phone ("<area>-<number>", as the app sends it) and the login codes sent to phones. A
 * code stays valid until a login uses it; it carries the company at the point it was asked from,
 * which a new member joins.
 */
public final class Members {

    private final Map<String, JsonObject> byPhone = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeCompany = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 1;

    public synchronized String issueCode(String phone, long companyId) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        codeCompany.put(phone, companyId);
        return code;
    }

    public synchronized boolean codeMatches(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    public synchronized JsonObject find(String phone) {
        JsonObject member = byPhone.get(phone);
        return member == null ? null : member.deepCopy();
    }

    /** The member with this memberId, or null. */
    public synchronized JsonObject findById(long memberId) {
        for (JsonObject member : byPhone.values()) {
            if (member.get("memberId").getAsLong() == memberId) {
                return member.deepCopy();
            }
        }
        return null;
    }

    /** The member whose number (without the calling code) is the given one, or null. */
    public synchronized JsonObject findByNumber(String number) {
        for (Map.Entry<String, JsonObject> entry : byPhone.entrySet()) {
            if (entry.getKey().endsWith("-" + number)) {
                return entry.getValue().deepCopy();
            }
        }
        return null;
    }

    /** Logs in with a code, which is used up; a new phone joins with the given name and gender. */
    public synchronized JsonObject login(String phone, String code, String name, String gender) {
        if (!codeMatches(phone, code)) {
            throw ApiException.fail("验证码错误");
        }
        JsonObject member = byPhone.get(phone);
        if (member == null) {
            if (name == null || name.isEmpty()) {
                throw ApiException.fail("新用户请先完善资料");
            }
            member = new JsonObject();
            member.addProperty("memberId", nextId++);
            member.addProperty("memberAccount", phone);
            member.addProperty("memberName", name);
            member.addProperty("memberGender", gender);
            member.addProperty("memberCompanyId", codeCompany.get(phone));
            member.addProperty("memberType", "普通用户");
            member.addProperty("memberBalance", 0);
            member.addProperty("memberCanSign", false);
            byPhone.put(phone, member);
        }
        codes.remove(phone);
        return member.deepCopy();
    }

    /** Changes a member in place and returns a copy; null when there is no such member. */
    public synchronized JsonObject update(String phone, Consumer<JsonObject> change) {
        JsonObject member = byPhone.get(phone);
        if (member == null) {
            return null;
        }
        change.accept(member);
        return member.deepCopy();
    }
}
