// Stand-in for the passenger server (not the real one): app-level calls (update check, web page).
package stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

/**
 * <ul>
 * <li>GET common/api/rest/app/version (platform=android) -> {versionCode, versionName, url,
 * description} from settings.json "version"</li>
 * <li>GET web/{file} -> a file of the data dir's web/ folder: the custom web tab's page
 * (customContent), the share image...</li>
 * </ul>
 */
public final class AppApi implements Api {

    static final String WEB_DIR = "web";

    @Override
    public void register(Router router, final Store store) {
        router.get("common/api/rest/app/version", new Handler() {
            @Override
            public Reply handle(Request request) {
                String platform = request.optString("platform");
                if (platform != null && !"android".equalsIgnoreCase(platform)) {
                    throw ApiException.fail("不支持的平台: " + platform);
                }
                JsonObject version = store.settingsCopy().getAsJsonObject("version");
                if (version == null) {
                    throw ApiException.fail("暂无版本信息");
                }
                return Reply.ok(version);
            }
        });

        router.get("web/{file}", new Handler() {
            @Override
            public Reply handle(Request request) throws Exception {
                String name = request.pathParam("file");
                File file = new File(new File(store.dataDir(), WEB_DIR), name);
                if (name.startsWith(".") || !file.isFile()) {
                    return Reply.envelope(404, Router.NOT_FOUND, "文件不存在: " + name, null);
                }
                return Reply.raw(200, contentType(name), Files.readAllBytes(file.toPath()));
            }
        });
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".html") || n.endsWith(".htm")) {
            return "text/html; charset=utf-8";
        }
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".json")) {
            return Reply.JSON;
        }
        return "application/octet-stream";
    }
}
