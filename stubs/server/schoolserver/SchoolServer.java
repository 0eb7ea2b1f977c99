/*
 * Stands in for the school's server (its HTTP API and the chat push socket) and WeChat's OAuth
 * API, which can't be had here. One loopback port serves every host the app names (api, im,
 * download, ws, WeChat's api) once the app's system property wit.server is "127.0.0.1:<port>".
 * State is kept in memory, uploaded files in a temp folder. Password login: the app encrypts it
 * with a public key whose private key nobody here holds, so this server answers it as a server
 * that cannot read the request would (no jsontxt).
 */
package schoolserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

public class SchoolServer extends Dispatcher {

    public static class User {
        public final String id, accountId, schoolId, name;
        public String icon = "", pushToken, pushType;
        final Set<String> friends = new LinkedHashSet<>();
        final Set<String> requestsFrom = new LinkedHashSet<>();

        User(String id, String accountId, String schoolId, String name) {
            this.id = id;
            this.accountId = accountId;
            this.schoolId = schoolId;
            this.name = name;
        }
    }

    /** A chat group: type "3" (custom group) or "5" (class group, also a class of the class circle). */
    static class Group {
        String id, type, name, manager;
        int status = 1;
        final Map<String, String> members = new LinkedHashMap<>(); // useraccount id -> nick name in the group
    }

    static class Stored {
        File file;
        String name;
        long at;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>(); // session id -> useraccount id
    final Map<String, Stored> files = new HashMap<>(); // served path -> file
    final Map<String, byte[]> staticFiles = new LinkedHashMap<>(); // served path -> bytes
    public final List<JSONObject> posts = new ArrayList<>();
    /** The form fields sent with each upload, in the order they came. */
    public final List<Map<String, String>> uploads = new ArrayList<>();
    /** Time an uploaded amr, m4a or mp4 takes to be converted before it can be downloaded. */
    public long conversionMillis = 3000;
    /** Status of the login answers; any other than 200 stands for a server that fails the login. */
    public int loginStatus = 200;
    private JSONObject ad;
    private JSONObject version;
    private int counter = 100;

    private final MockWebServer web = new MockWebServer();
    private final File dir;
    final Chat chat = new Chat(this);

    public SchoolServer() {
        try {
            dir = Files.createTempDirectory("schoolserver").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
    }

    public static void main(String[] args) throws Exception {
        System.out.println("school server at " + new SchoolServer().start(Integer.parseInt(args[0])));
    }

    /** Starts on a free loopback port; returns "127.0.0.1:port" for the app's wit.server property. */
    public String start() throws IOException {
        return start(0);
    }

    public String start(int port) throws IOException {
        web.setDispatcher(this);
        web.start(InetAddress.getByName("127.0.0.1"), port);
        return "127.0.0.1:" + web.getPort();
    }

    public void stop() throws IOException {
        web.shutdown();
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
    }

    // ---- seeding, for tests ----

    public synchronized User addUser(String id, String accountId, String schoolId, String name) {
        User u = new User(id, accountId, schoolId, name);
        users.put(id, u);
        return u;
    }

    public synchronized User user(String id) {
        return users.get(id);
    }

    public synchronized void befriend(String a, String b) {
        users.get(a).friends.add(b);
        users.get(b).friends.add(a);
    }

    public synchronized void addGroup(String id, String type, String name, String manager, String... members) {
        Group g = new Group();
        g.id = id;
        g.type = type;
        g.name = name;
        g.manager = manager;
        for (String m : members) {
            g.members.put(m, users.get(m).name);
        }
        groups.put(id, g);
    }

    /** The chat messages sent to the user that its connections have not acked yet. */
    public synchronized int unacked(String useraccountId) {
        return chat.unread(useraccountId);
    }

    /** A new session for the user (as a login page would make one); returns the session id. */
    public synchronized String login(String useraccountId) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, useraccountId);
        return session;
    }

    /** The cookies of a session, as "name=value;" pairs. */
    public synchronized String cookies(String session) {
        User u = users.get(sessions.get(session));
        return "geli-session=" + session + ";yuseraccount=" + u.id + ";yaccount=" + u.accountId
                + ";geli-yschool=" + u.schoolId + ";";
    }

    /** The start-page ad; times as "yyyy-MM-dd HH:mm:ss". */
    public synchronized void setAd(String startTime, String endTime, String imgUrl, String clickUrl, int showSecond) {
        ad = new JSONObject(true);
        ad.put("startTime", startTime);
        ad.put("endTime", endTime);
        ad.put("imgUrl", imgUrl);
        ad.put("clickUrl", clickUrl);
        ad.put("showSecond", showSecond);
    }

    /** The app's current version and its APK, served from the download host. */
    public synchronized void setApk(int versionCode, String versionName, byte[] apk) {
        String name = "wit_" + versionName + ".apk";
        staticFiles.put("/packet/wit/" + name, apk);
        version = new JSONObject(true);
        version.put("educate81_versionCode", String.valueOf(versionCode));
        version.put("educate81_versionName", versionName);
        version.put("educate81_versionUrl", name);
    }

    public synchronized void setPatch(byte[] patch) {
        staticFiles.put("/packet/wit/patch/patch_signed_7zip.apk", patch);
    }

    /** An offline copy of H5 pages (a zip), listed by liststatic.do. */
    public synchronized void addStaticResource(String name, byte[] zip) {
        staticFiles.put("/static/resources/" + name + ".zip", zip);
    }

    // ---- HTTP ----

    @Override
    public synchronized MockResponse dispatch(RecordedRequest r) {
        String path = r.getRequestUrl().encodedPath();
        String ct = r.getHeader("Content-Type");
        if ("websocket".equalsIgnoreCase(r.getHeader("Upgrade"))) {
            String session = path.substring(1);
            return sessions.containsKey(session) || Chat.PUSH_CHANNEL.equals(session) ? new MockResponse().withWebSocketUpgrade(chat.connection(session))
                    : new MockResponse().setResponseCode(403);
        }
        if (ct != null && ct.startsWith("multipart/")) {
            return upload(r, path, ct);
        }
        Map<String, String> form = form(r);
        String session = session(r, form);
        String uid = sessions.get(session);
        User me = uid == null ? null : users.get(uid);
        if (path.equals("/sns/oauth2/access_token")) { // WeChat's OAuth API: a code buys the openid "wx-<code>"
            // Unlike WeChat's real endpoint, this stub never checks appid, secret or grant_type
            // and never rejects a code. It accepts any code, even one that is missing or reused.
            // The reply carries only access_token and openid, without the expires_in,
            // refresh_token and scope fields the real service sends.
            String code = r.getRequestUrl().queryParameter("code");
            return json(new JSONObject(true).fluentPut("access_token", "at-" + code).fluentPut("openid", "wx-" + code));
        }
        if (path.equals("/sns/userinfo")) {
            String openid = String.valueOf(r.getRequestUrl().queryParameter("openid"));
            // WeChat's real userinfo answer holds the user's own nickname, headimgurl, sex, region
            // fields and, where bound, unionid. This stub answers only openid and one fixed
            // nickname for every user. It accepts the token only when it equals "at-" plus the
            // openid's text after its first three characters, which is the same pairing the
            // access_token branch hands out.
            return ("at-" + openid.substring(3)).equals(r.getRequestUrl().queryParameter("access_token"))
                    ? json(new JSONObject(true).fluentPut("openid", openid).fluentPut("nickname", "微信用户"))
                    : json(new JSONObject(true).fluentPut("errcode", 40001).fluentPut("errmsg", "invalid credential"));
        }
        if (path.equals("/auth/login.do") || path.startsWith("/auth/thirdparty/callback/") && "POST".equals(r.getMethod())) {
            if (loginStatus != 200) {
                return status(loginStatus);
            }
            // The request is RSA-encrypted for a private key this server does not have.
            JSONObject o = new JSONObject();
            o.put("jsontxt", null);
            o.put("message", "登录信息无法解密，请稍后重试");
            return json(o);
        }
        if (path.equals("/auth/changeuser.do")) {
            User target = users.get(form.get("ruid"));
            if (me == null || target == null || !target.accountId.equals(me.accountId)) {
                return json(fail(me == null ? "请先登录" : "无法切换到该账号"));
            }
            sessions.put(session, target.id);
            JSONObject o = ok();
            o.put("message", "切换成功");
            o.put("accid", target.accountId);
            o.put("useraccount_id", target.id);
            MockResponse resp = json(o);
            for (String c : cookies(session).split(";")) {
                resp.addHeader("Set-Cookie", c + "; Path=/");
            }
            return resp;
        }
        if (path.equals("/auth/logout.do")) {
            if (me == null) {
                return status(401);
            }
            sessions.remove(session);
            chat.closeSession(session);
            return json(ok()).addHeader("Set-Cookie", "geli-session=; Max-Age=0; Path=/");
        }
        if (path.equals("/intfapp/apppush/thirdpartypushbind.do")) {
            if (me == null || form.get("useraccount_id") != null && !form.get("useraccount_id").equals(uid)) {
                return status(401);
            }
            me.pushToken = form.get("token");
            me.pushType = form.get("bindtype");
            return json(ok());
        }
        if (path.equals("/intfapp/apppush/thirdpartypushunbind.do")) {
            // comes after logout too: the token itself proves the binding
            User u = users.get(form.get("useraccount_id"));
            if (u != null && u.pushToken != null && u.pushToken.equals(form.get("token"))) {
                u.pushToken = null;
                u.pushType = null;
            }
            return json(ok());
        }
        if (path.equals("/intfapp/yuseraccountbadge/selectcount.do")) {
            if (me == null) {
                return status(401);
            }
            JSONObject o = ok();
            o.put("count", chat.unread(uid));
            return json(o);
        }
        if (path.equals("/one/yclasses/list.do")) {
            JSONObject o = me == null ? fail("请先登录") : ok();
            JSONArray classes = new JSONArray();
            for (Group g : me == null ? new ArrayList<Group>() : groupsOf(uid, "5")) {
                JSONObject c = new JSONObject(true);
                c.put("YClasses.id", g.id);
                c.put("YClasses.name", g.name);
                classes.add(c);
            }
            o.put("resultArray", classes);
            return json(o);
        }
        if (path.equals("/one/yclassesarticle/create.do")) {
            return json(createPost(uid, form));
        }
        if (path.equals("/one/startpage.do")) {
            JSONObject o = new JSONObject();
            o.put("defaultAd", "51app.start_page.".equals(r.getRequestUrl().queryParameter("")) ? startPageScript() : "");
            return json(o);
        }
        if (path.equals("/static/app/version.json")) {
            return version == null ? status(404) : json(version);
        }
        if (staticFiles.containsKey(path)) {
            return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                    .setBody(new Buffer().write(staticFiles.get(path)));
        }
        if (files.containsKey(path)) {
            Stored f = files.get(path);
            if (!converted(f)) {
                return status(404).setBody("文件正在转换中");
            }
            try {
                String type = URLConnection.guessContentTypeFromName(f.name);
                return new MockResponse().setHeader("Content-Type", type == null ? "application/octet-stream" : type)
                        .setBody(new Buffer().write(Files.readAllBytes(f.file.toPath())));
            } catch (IOException e) {
                return status(500);
            }
        }
        if (path.equals("/intfapp/appmessages/deletefile.do")) {
            Stored f = file(form.get("url"));
            if (me == null || f == null) {
                return status(me == null ? 401 : 404);
            }
            files.remove(pathOf(form.get("url")));
            f.file.delete();
            return json(ok());
        }
        if (path.equals("/intfapp/appmessages/listtargetinfo.do")) {
            JSONObject o = new JSONObject(true);
            o.put("status", me == null ? "-1" : "0");
            o.put("jsontxt", me == null ? null : JSON.toJSONString(targetInfo(me, form)));
            return json(o);
        }
        if (path.equals("/intfapp/appmessages/liststatic.do")) {
            if (me == null) {
                return status(401);
            }
            return json(staticList());
        }
        return status(404);
    }

    private MockResponse upload(RecordedRequest r, String path, String ct) {
        Map<String, String> fields = new HashMap<>();
        Stored f = null;
        ByteString body = r.getBody().readByteString();
        ByteString delim = ByteString.encodeUtf8("--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
        for (long i = body.indexOf(delim); i >= 0; ) {
            int start = (int) i + delim.size() + 2;
            long next = body.indexOf(delim, start);
            if (next < 0) {
                break;
            }
            ByteString part = body.substring(start, (int) next - 2);
            int h = (int) part.indexOf(ByteString.encodeUtf8("\r\n\r\n"));
            String headers = part.substring(0, h).utf8();
            ByteString data = part.substring(h + 4);
            String fileName = attr(headers, "filename");
            if (fileName == null) {
                fields.put(attr(headers, "name"), data.utf8());
            } else {
                f = new Stored();
                f.name = fileName;
                f.at = System.currentTimeMillis();
                f.file = new File(dir, (++counter) + ext(fileName));
                try {
                    Files.write(f.file.toPath(), data.toByteArray());
                } catch (IOException e) {
                    return status(500);
                }
            }
            i = next;
        }
        if (f == null) {
            return status(400);
        }
        uploads.add(fields);
        String url = "/files/" + f.file.getName();
        files.put(url, f);
        String uid = sessions.get(session(r, fields));
        if (uid != null && path.startsWith("/one/personal/update")) {
            users.get(uid).icon = url;
        }
        String type = URLConnection.guessContentTypeFromName(f.name);
        String category = type == null ? "file" : type.substring(0, type.indexOf('/'));
        String full = "http://" + r.getHeader("Host") + url;
        JSONObject o = new JSONObject(true);
        o.put("url", full);
        o.put("thumbUrl", "image".equals(category) ? full : "");
        o.put("multiUrl", full);
        o.put("convertState", converted(f) ? 0 : -1);
        o.put("category", category);
        o.put("fileType", ext(f.name).replace(".", ""));
        o.put("fileName", f.name);
        if (fields.get("seq") != null) {
            o.put("seq", Integer.parseInt(fields.get("seq")));
        }
        return json(o);
    }

    private JSONObject createPost(String uid, Map<String, String> form) {
        String receivers = form.get("receiverId");
        if (uid == null || receivers == null || receivers.isEmpty()) {
            return fail(uid == null ? "请先登录" : "请选择发表班级");
        }
        for (String id : receivers.split(";")) {
            if (!id.isEmpty() && !groupsOf(uid, "5").contains(groups.get(id))) {
                return fail("不能发表到班级" + id);
            }
        }
        String text = form.get("content") == null ? "" : form.get("content");
        JSONObject article = new JSONObject(true);
        article.put("id", String.valueOf(++counter));
        article.put("author", uid);
        article.put("title", text.split("\n")[0].substring(0, Math.min(20, text.split("\n")[0].length())));
        article.put("summary", text.substring(0, Math.min(50, text.length())));
        article.put("text", text);
        article.put("messageSetting", form.get("messageSetting"));
        article.put("atta", JSON.parseArray(form.get("attaArray") == null ? "[]" : form.get("attaArray")));
        article.put("group_ids", receivers);
        posts.add(article);
        JSONObject msg = new JSONObject(true);
        msg.put("id", article.get("id"));
        msg.put("msg_type", "classes_article");
        msg.put("session_id", form.get("informId"));
        msg.put("group_ids", receivers);
        msg.put("content", JSON.toJSONString(article));
        JSONObject o = ok();
        o.put("dataStr", JSON.toJSONString(msg));
        o.put("articleMsg", "发表成功");
        return o;
    }

    private String startPageScript() {
        if (ad == null) {
            return "";
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        if (now.compareTo(ad.getString("startTime")) < 0 || now.compareTo(ad.getString("endTime")) > 0) {
            return "";
        }
        return "document.body.innerHTML=" + JSON.toJSONString("<a href=\"" + ad.getString("clickUrl")
                + "\"><img style=\"width:100%\" src=\"" + ad.getString("imgUrl") + "\"></a>") + ";";
    }

    private JSONObject staticList() {
        JSONObject o = new JSONObject(true);
        o.put("ad", ad);
        JSONArray list = new JSONArray();
        for (Map.Entry<String, byte[]> e : staticFiles.entrySet()) {
            if (e.getKey().startsWith("/static/resources/")) {
                JSONObject res = new JSONObject(true);
                res.put("name", e.getKey().substring(18, e.getKey().length() - 4));
                res.put("version", sha1(e.getValue()));
                res.put("url", e.getKey());
                list.add(res);
            }
        }
        o.put("resources", list);
        return o;
    }

    /** UserInfoEntity of the session's user for the asked types ("1,2,3,4,5"; "2" or "6" with a target_id). */
    private JSONObject targetInfo(User me, Map<String, String> form) {
        String types = form.get("types") == null ? "" : form.get("types");
        String target = form.get("target_id");
        JSONObject o = new JSONObject(true);
        o.put("useraccount_id", me.id);
        o.put("account_id", me.accountId);
        if (types.contains("1")) {
            o.put("infos1", new JSONArray());
        }
        if (types.contains("2")) {
            JSONArray data = new JSONArray();
            for (String id : target != null && !target.isEmpty() ? java.util.Collections.singleton(target) : me.friends) {
                if (users.containsKey(id)) {
                    data.add(info(users.get(id), null));
                }
            }
            o.put("infos2", new JSONObject().fluentPut("data", data));
        }
        if (types.contains("3")) {
            JSONArray data = new JSONArray();
            for (Group g : groupsOf(me.id, "3")) {
                JSONObject d = detail(g);
                d.remove("nickName");
                JSONArray members = new JSONArray();
                for (String m : g.members.keySet()) {
                    members.add(info(users.get(m), g));
                }
                d.put("memebers", members);
                data.add(d);
            }
            o.put("infos3", new JSONObject().fluentPut("data", data));
        }
        if (types.contains("4")) {
            JSONArray data = new JSONArray();
            for (User u : users.values()) {
                if (u.accountId.equals(me.accountId) && u != me) {
                    data.add(info(u, null));
                }
            }
            o.put("infos4", new JSONObject().fluentPut("data", data));
        }
        if (types.contains("5")) {
            JSONArray data = new JSONArray();
            StringBuilder ids = new StringBuilder();
            for (Group g : groupsOf(me.id, "5")) {
                ids.append(ids.length() == 0 ? "" : ",").append(g.id);
                JSONObject c = new JSONObject(true);
                c.put("id", g.id);
                c.put("name", g.name);
                c.put("nick_name", g.name);
                c.put("pinyinName", g.name);
                c.put("tel", "");
                c.put("icon", "");
                c.put("status", g.status);
                c.put("updateAt", System.currentTimeMillis());
                data.add(c);
            }
            o.put("infos5", new JSONObject(true).fluentPut("ids", ids.toString()).fluentPut("data", data));
        }
        if (types.contains("6") && users.containsKey(target)) {
            JSONObject t = new JSONObject(true);
            t.put("name", users.get(target).name);
            t.put("icon", users.get(target).icon);
            o.put("infos6", new JSONObject().fluentPut("targetData", new JSONArray().fluentAdd(t)));
        }
        return o;
    }

    // ---- shared by the chat socket ----

    /** A profile (AccountInfoEntity); with a group, also a member (GroupMembersEntity) with its nick name there. */
    JSONObject info(User u, Group g) {
        JSONObject o = new JSONObject(true);
        o.put("id", u.accountId);
        o.put("account_id", u.accountId);
        o.put("schoolId", u.schoolId);
        o.put("useraccountId", u.id);
        o.put("tel", "");
        o.put("name", u.name);
        o.put("nick_name", g == null ? u.name : g.members.get(u.id));
        o.put("pinyinName", u.name);
        o.put("icon", u.icon);
        o.put("status", 1);
        o.put("applyMsg", "");
        o.put("detail", "{}");
        o.put("userType", "1");
        o.put("updateAt", System.currentTimeMillis());
        return o;
    }

    /** GroupDetailEntity */
    JSONObject detail(Group g) {
        JSONObject o = new JSONObject(true);
        o.put("id", g.id);
        o.put("groupType", Integer.parseInt(g.type));
        o.put("name", g.name);
        o.put("nickName", g.name);
        o.put("icon", "");
        o.put("manageAccountIds", g.manager);
        o.put("status", g.status);
        return o;
    }

    List<Group> groupsOf(String uid, String type) {
        List<Group> list = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.type.equals(type) && g.members.containsKey(uid)) {
                list.add(g);
            }
        }
        return list;
    }

    Stored file(String url) {
        return files.get(pathOf(url));
    }

    boolean converted(Stored f) {
        return !f.name.matches("(?i).*\\.(amr|m4a|mp4)") || System.currentTimeMillis() - f.at >= conversionMillis;
    }

    synchronized int nextId() {
        return ++counter;
    }

    // ---- helpers ----

    private static String session(RecordedRequest r, Map<String, String> form) {
        String cookie = r.getHeader("Cookie");
        for (String c : cookie == null ? new String[0] : cookie.split(";")) {
            if (c.trim().startsWith("geli-session=")) {
                return c.trim().substring(13);
            }
        }
        return form.get("sessionId");
    }

    private static Map<String, String> form(RecordedRequest r) {
        Map<String, String> form = new HashMap<>();
        String body = r.getBody().readUtf8();
        if (!"POST".equals(r.getMethod()) || body.isEmpty()) {
            return form;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            try {
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return form;
    }

    private static String attr(String headers, String name) {
        Matcher m = Pattern.compile("(?<![a-z])" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String ext(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.US);
    }

    /** The served path of a file URL, whatever host it was given with. */
    private static String pathOf(String url) {
        return url == null ? "" : url.replaceFirst("^[a-z]+://[^/]+", "");
    }

    private static String sha1(byte[] data) {
        try {
            return ByteString.of(MessageDigest.getInstance("SHA-1").digest(data)).hex();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("statusCode", 200);
        o.put("message", "");
        return o;
    }

    private static JSONObject fail(String message) {
        JSONObject o = new JSONObject(true);
        o.put("statusCode", 300);
        o.put("message", message);
        return o;
    }

    private static MockResponse json(Object o) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(JSON.toJSONString(o, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue));
    }

    private static MockResponse status(int code) {
        return new MockResponse().setResponseCode(code);
    }
}
