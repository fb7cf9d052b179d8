/*
 * Replacement for the app's web service (Constant.BASE_URL, Education.asmx), which can't be had
 * here: a small working server on 127.0.0.1 that answers each method the app calls, with plain
 * JSON or plain text. The lookup lists come from stubs/data.json under their method names, the
 * subjects and files from its other two lists, the files and images themselves from stubs/files;
 * students live in memory for the server's lifetime.
 */
package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EducationService {
    static final String NO_RECORD = "No Record Found";
    static final File DIR = new File("stubs");

    final HttpServer server;
    public final JSONObject data;
    final Map<String, JSONObject> students = new LinkedHashMap<>();

    EducationService(HttpServer server) throws IOException, JSONException {
        this.server = server;
        String text = new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8);
        data = new JSONObject(text.replace("{base}", "http://127.0.0.1:" + server.getAddress().getPort()));
    }

    /** Starts the service on a free port of 127.0.0.1. */
    public static EducationService start() throws IOException, JSONException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final EducationService service = new EducationService(server);
        server.createContext("/Education.asmx/", exchange -> service.answer(exchange));
        server.createContext("/files/", exchange -> service.sendFile(exchange));
        server.start();
        return service;
    }

    /** The value for Constant.BASE_URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Education.asmx/";
    }

    public void stop() {
        server.stop(0);
    }

    void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/Education.asmx/".length());
        try {
            String reply = reply(method, form(exchange.getRequestBody()));
            send(exchange, reply == null ? 404 : 200, "text/plain; charset=utf-8",
                    (reply == null ? "Unknown method " + method : reply).getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    String reply(String method, Map<String, String> form) throws JSONException {
        switch (method) {
            case "InsertStudentDetails":
                return signUp(form);
            case "FetchLoginDetailsBasedOnEmailIdAndPassword":
                return signIn(form);
            case "FetchSubjectsBasedOnStreamBranchYearAndSemister":
                return subjects(form);
            case "FetchFilePath":
                return files(form);
            default:
                // the lookup lists stand in data.json under their method's name
                return data.has(method) ? data.getJSONArray(method).toString() : null;
        }
    }

    public synchronized String signUp(Map<String, String> form) throws JSONException {
        String email = form.get("EmailId");
        if (email == null || email.isEmpty() || form.get("Password") == null) {
            return "Email Id and Password are required";
        }
        if (students.containsKey(email.toLowerCase())) {
            return "Email Id Already Registered";
        }
        JSONObject student = new JSONObject(form);
        student.put("StudentPkid", String.valueOf(students.size() + 1));
        students.put(email.toLowerCase(), student);
        return "Registration Done Successfully";
    }

    synchronized String signIn(Map<String, String> form) throws JSONException {
        JSONObject student = students.get(String.valueOf(form.get("EmailId")).toLowerCase());
        if (student == null || !student.getString("Password").equals(form.get("Password"))) {
            return "Invalid Email Id or Password";
        }
        JSONObject college = find(data.getJSONArray("FetchCollegesAndStreamsBranchesBasedOnCollege"), "CollegeId", student.getString("CollegeId"));
        JSONObject reply = new JSONObject();
        reply.put("StudentPkid", student.getString("StudentPkid"));
        reply.put("EmailId", student.getString("EmailId"));
        reply.put("Status", "Login Successful");
        reply.put("CollegeName", college == null ? "" : college.getString("CollegeName"));
        reply.put("CollegeLogoPath", college == null ? "" : college.getString("CollegeLogoPath"));
        return reply.toString();
    }

    synchronized String subjects(Map<String, String> form) throws JSONException {
        JSONObject student = students.get(String.valueOf(form.get("UserEmailId")).toLowerCase());
        if (student == null) {
            return NO_RECORD;
        }
        Map<String, String> match = new HashMap<>();
        match.put("StreamId", student.getString("StreamId"));
        match.put("BranchId", student.getString("BranchId"));
        match.put("SemId", form.get("SemId"));
        return select(data.getJSONArray("subjects"), match, "SubjectId", "SubjectName");
    }

    String files(Map<String, String> form) throws JSONException {
        Map<String, String> match = new HashMap<>();
        for (String key : new String[]{"CategoryId", "SubCategoryId", "SemId", "SubjectId", "AcdemicYearId"}) {
            match.put(key, form.get(key));
        }
        return select(data.getJSONArray("files"), match, "FilePathId", "FilePath");
    }

    /** The rows whose fields equal every value in match, with only the given keys; none gives NO_RECORD. */
    static String select(JSONArray rows, Map<String, String> match, String... keys) throws JSONException {
        JSONArray reply = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            boolean matches = true;
            for (Map.Entry<String, String> entry : match.entrySet()) {
                matches &= row.getString(entry.getKey()).equals(entry.getValue());
            }
            if (matches) {
                JSONObject item = new JSONObject();
                for (String key : keys) {
                    item.put(key, row.getString(key));
                }
                reply.put(item);
            }
        }
        return reply.length() == 0 ? NO_RECORD : reply.toString();
    }

    static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    static Map<String, String> form(InputStream body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = body.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return form;
    }

    void sendFile(HttpExchange exchange) throws IOException {
        String name = URLDecoder.decode(exchange.getRequestURI().getPath().substring("/files/".length()), "UTF-8");
        File file = new File(new File(DIR, "files"), name);
        if (name.contains("/") || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, name.endsWith(".png") ? "image/png" : "text/plain", Files.readAllBytes(file.toPath()));
        }
    }

    /** Sends the body with its Content-Length. */
    static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
