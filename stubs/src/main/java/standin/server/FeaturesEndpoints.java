/*
 * Stand-in for the game's feature servers: feedback (api.server.example /FeedbackServer), announcements
 * (api.service.example /AnnouncementServ), sensitive words (api.example /sensitive/v1), cloud saves
 * (service.savehost.example /CloudArchiveServ, files.savehost.example for the saved files) and the Play asset packs
 * (play.googleapis.com/assetpacks, which the asset delivery stand-in fetches), the in-app messaging campaigns
 * (firebaseinappmessaging.googleapis.com/campaigns/<event>, which the Firebase In-App Messaging stand-in fetches) and real-name certification
 * (rn.server.example /RealNameServ), which checks a resident ID number's check digit and birth date. It keeps the feedback it is sent in
 * the store "feedback" (uuid -> fields), the announcement that it hands out in "announcement" (key "current"; seeded as one that shows at each start), the
 * words it refuses in "sensitive.words", the saves in "cloud.archives" (device/key -> data) and the asset packs
 * in "assetpacks" (package/pack -> zip bytes; the game's pack "levels" is there from the start), the campaigns in "inappmessages" (trigger event -> JSON
 * with "title", "body" and optionally "actionUrl" and "campaignId", else the event). Requests carry ENCODE_DATA (Base64 of JSON); the answers that the
 * client opens are sealed as PayEndpoints seals them.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class FeaturesEndpoints {
    private FeaturesEndpoints() {
    }

    public static void register(StandInServer server) throws Exception {
        Map<String, Object> feedback = server.store("feedback");
        Map<String, Object> announcement = server.store("announcement");
        Map<String, Object> words = server.store("sensitive.words");
        Map<String, Object> archives = server.store("cloud.archives");
        Map<String, Object> packs = server.store("assetpacks");
        Map<String, Object> campaigns = server.store("inappmessages");
        announcement.put("current", new JSONObject()
                .put("id", 1).put("announcementType", 1).put("announcementFrequencyType", 1).put("clickBehavior", 2)
                .put("announcementTitle", "Welcome")
                .put("announcementContent", "New puzzles are added every week. Have fun!").toString());
        java.io.ByteArrayOutputStream levels = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(levels)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("levels/world1.json"));
            zip.write("{\"world\":1,\"levels\":20}".getBytes(StandardCharsets.UTF_8));
        }
        packs.put("brain.guess.word.quiz.puzzle/levels", levels.toByteArray());
        for (String word : new String[]{"cheat", "hack", "scam", "idiot"}) {
            words.put(word, Boolean.TRUE);
        }

        server.route("/api.server.example/FeedbackServer/feedback/submit", r -> {
            Map<String, String> fields = r.params();
            if (fields.getOrDefault("content", "").isEmpty()) {
                return plain(new JSONObject().put("code", "1001").put("msg", "content is empty"));
            }
            feedback.put(UUID.randomUUID().toString(), new JSONObject(fields).toString());
            return plain(new JSONObject().put("code", "0000").put("msg", "success"));
        });
        server.route("/api.server.example/FeedbackServer/fileUpload", r -> {
            String fileName = UUID.randomUUID() + ".jpg";
            feedback.put("file:" + fileName, r.body);
            return plain(new JSONObject().put("code", "0000").put("fileName", fileName));
        });

        server.route("/api.service.example/AnnouncementServ/announcement/getInfo", r -> {
            PayEndpoints.data(r);
            Object current = announcement.get("current");
            JSONObject data = new JSONObject();
            if (current != null) {
                data.put("announcementInfoDTO", new JSONObject(current.toString()));
            }
            return sealed(new JSONObject().put("code", "0000").put("msg", "success").put("data", data));
        });

        server.route("/api.example/sensitive/v1/text/check", r -> {
            JSONObject in = PayEndpoints.data(r);
            String text = in.optString("text").toLowerCase(Locale.ROOT);
            JSONArray hits = new JSONArray();
            for (String word : words.keySet()) {
                if (text.contains(word)) {
                    hits.put(word);
                }
            }
            return sealed(new JSONObject().put("code", "200").put("msg", "success").put("data", new JSONObject()
                    .put("levelFlag", hits.length() > 0).put("words", hits).put("requestId", UUID.randomUUID().toString())));
        });
        server.route("/api.example/sensitive/v1/image/check", r -> {
            JSONObject in = PayEndpoints.data(r);
            return sealed(new JSONObject().put("code", in.optString("img").isEmpty() ? "400" : "200").put("msg", "success")
                    .put("data", new JSONObject().put("levelFlag", false).put("requestId", UUID.randomUUID().toString())));
        });

        String cloud = "/service.savehost.example/CloudArchiveServ/device/";
        server.route(cloud + "reportData", r -> {
            JSONObject in = PayEndpoints.data(r);
            if (in.optString("dataKey").isEmpty()) {
                return sealed(new JSONObject().put("code", "-1").put("msg", "no dataKey"));
            }
            archives.put(in.optString("deviceId") + "/" + in.optString("dataKey"), in.optString("data"));
            return sealed(new JSONObject().put("code", "0000").put("msg", "success"));
        });
        server.route(cloud + "getData", r -> {
            JSONObject in = PayEndpoints.data(r);
            String key = in.optString("deviceId") + "/" + in.optString("dataKey");
            Object saved = archives.get(key);
            if (saved == null || saved.toString().isEmpty()) {
                return sealed(new JSONObject().put("code", "-10").put("msg", "no data"));
            }
            return sealed(new JSONObject().put("code", "0000").put("msg", "success").put("data",
                    new JSONObject().put("downloadUrl", fileName(key))));
        });
        server.route(cloud + "delData", r -> {
            JSONObject in = PayEndpoints.data(r);
            for (String dataKey : in.optString("dataKeys").split(",")) {
                archives.remove(in.optString("deviceId") + "/" + dataKey);
            }
            return sealed(new JSONObject().put("code", "0000").put("msg", "success"));
        });
        server.route("/files.savehost.example", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            for (Map.Entry<String, Object> saved : archives.entrySet()) {
                if (fileName(saved.getKey()).equals(name)) {
                    return new StandInServer.Response(200, "application/octet-stream",
                            URLEncoder.encode(saved.getValue().toString(), "UTF-8").getBytes(StandardCharsets.UTF_8));
                }
            }
            return new StandInServer.Response(404, "text/plain", new byte[0]);
        });

        server.route("/firebaseinappmessaging.googleapis.com/campaigns", r -> {
            Object campaign = campaigns.get(r.path.substring(r.path.lastIndexOf('/') + 1));
            return campaign == null ? new StandInServer.Response(404, "text/plain", new byte[0])
                    : plain(new JSONObject(campaign.toString()));
        });

        server.route("/rn.server.example/RealNameServ/certification/verify", r -> {
            JSONObject in = PayEndpoints.data(r);
            int age = ageOf(in.optString("idNumber"));
            boolean certified = in.optString("name").length() >= 2 && age >= 0;
            return sealed(new JSONObject().put("code", "0000").put("msg", certified ? "success" : "not verified")
                    .put("data", new JSONObject().put("certified", certified).put("adult", certified && age >= 18)));
        });

        server.route("/play.googleapis.com/assetpacks", r -> {
            String pack = r.path.substring("/play.googleapis.com/assetpacks/".length()).replaceAll("\\.zip$", "");
            Object zip = packs.get(pack);
            return zip == null ? new StandInServer.Response(404, "text/plain", new byte[0])
                    : new StandInServer.Response(200, "application/zip", (byte[]) zip);
        });
    }

    /** The age that an 18-character resident ID number gives (check digit and birth date), or -1. */
    static int ageOf(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return -1;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14),
                    DateTimeFormatter.BASIC_ISO_DATE);
            int age = Period.between(birth, LocalDate.now()).getYears();
            return birth.isAfter(LocalDate.now()) ? -1 : age;
        } catch (DateTimeParseException e) {
            return -1;
        }
    }

    private static String fileName(String key) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static StandInServer.Response plain(JSONObject json) {
        return StandInServer.Response.json(json.toString());
    }

    private static StandInServer.Response sealed(JSONObject json) throws Exception {
        return StandInServer.Response.json(PayEndpoints.seal(json.toString()));
    }
}
