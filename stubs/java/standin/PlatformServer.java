/*
 * Stand-in for the platform the app talks to (the real one cannot be had): task endpoints with
 * in-memory state, history rows counted, location uploads accepted, and an NTRIP caster whose one mount
 * streams the RTCM3 frames of a file once a second and logs the GGA it receives; a client that
 * sends no request gets the same stream as a raw TCP source (as the correction SDK stand-in needs).
 * Run: java -cp GSON_JAR stubs/java/standin/PlatformServer.java HOST HTTP_PORT NTRIP_PORT MOUNT RTCM_FILE
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves task, history and location HTTP paths from in-memory maps. It also runs a caster that
 * splits a file into RTCM3 frames once and writes them all to each client every second. The
 * constructor starts both servers at once, and stop closes them. Created tasks feed the task list,
 * while join and out records add car ids to or remove them from a task's set. Each caster client
 * gets its own thread, plus one more thread that streams while incoming GGA lines are collected in
 * the shared list.
 */
public class PlatformServer {
    private static final String[] LOCATION_PATHS = {"/api/smartwork-package/roadRoller/pushMsg",
            "/ewCar/pushEwCarData", "/dxdsapi/ledgerInfo/getSiteCarInfos"};
    private final Gson gson = new Gson();
    private final Map<Integer, JsonObject> tasks = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<Integer, Set<Integer>> cars = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1001);
    public final AtomicInteger historyRows = new AtomicInteger();
    public final List<String> gga = new CopyOnWriteArrayList<>();
    private final String mount;
    private final List<byte[]> frames;
    private final HttpServer http;
    private final ServerSocket caster;

    public PlatformServer(String host, int httpPort, int ntripPort, String mount, File rtcm) throws IOException {
        this.mount = mount;
        this.frames = rtcmFrames(Files.readAllBytes(rtcm.toPath()));
        http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        http.createContext("/", this::handle);
        http.start();
        caster = new ServerSocket(ntripPort, 50, java.net.InetAddress.getByName(host));
        new Thread(this::accept, "caster").start();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int ntripPort() {
        return caster.getLocalPort();
    }

    public Set<Integer> carsOf(int taskId) {
        return cars.getOrDefault(taskId, Collections.emptySet());
    }

    public void stop() throws IOException {
        http.stop(0);
        caster.close();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        try {
            if (path.equals("/dam/Task/create")) {
                JsonObject task = JsonParser.parseString(body).getAsJsonObject();
                int id = nextId.getAndIncrement();
                task.addProperty("id", id);
                tasks.put(id, task);
                answer.addProperty("data", String.valueOf(id));
            } else if (path.equals("/dam/Task/getList") || path.equals("/dam/Task/getList4Car")) {
                answer.add("rows", taskRows());
            } else if (path.equals("/dam/TaskCarRecord/joinrecord") || path.equals("/dam/TaskCarRecord/outrecord")) {
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                int taskId = req.get("taskId").getAsInt();
                if (!tasks.containsKey(taskId)) {
                    answer.addProperty("code", 404);
                    answer.addProperty("msg", "no task " + taskId);
                } else if (path.endsWith("joinrecord")) {
                    cars.computeIfAbsent(taskId, k -> ConcurrentHashMap.newKeySet()).add(req.get("carId").getAsInt());
                } else {
                    carsOf(taskId).remove(req.get("carId").getAsInt());
                }
            } else if (path.equals("/reservoir/t1/datareload")) {
                historyRows.addAndGet(JsonParser.parseString(body).getAsJsonArray().size());
                answer.addProperty("code", "200");
            } else if (java.util.Arrays.asList(LOCATION_PATHS).contains(path)) {
                JsonParser.parseString(body);
            } else {
                reply(ex, 404, "{\"code\":404}");
                return;
            }
        } catch (RuntimeException e) {
            reply(ex, 400, "{\"code\":400,\"msg\":" + gson.toJson(String.valueOf(e.getMessage())) + "}");
            return;
        }
        System.out.println(path + " " + URLDecoder.decode(String.valueOf(ex.getRequestURI().getQuery()), "UTF-8")
                + " " + body.length() + "B -> " + answer);
        reply(ex, 200, answer.toString());
    }

    private JsonArray taskRows() {
        JsonArray dams = new JsonArray();
        synchronized (tasks) {
            for (JsonObject task : tasks.values()) {
                JsonObject dam = new JsonObject();
                dam.addProperty("id", task.get("id").getAsString());
                dam.add("title", task.get("title"));
                dam.add("gaochen", task.get("baseEvolution"));
                dams.add(dam);
            }
        }
        JsonObject project = new JsonObject();
        project.addProperty("id", "1");
        project.addProperty("title", "stand-in project");
        project.add("dams", dams);
        JsonArray rows = new JsonArray();
        rows.add(project);
        return rows;
    }

    private static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void accept() {
        while (!caster.isClosed()) {
            try {
                Socket s = caster.accept();
                new Thread(() -> serve(s), "caster-client").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * One NTRIP client: the request names the mount; a wrong one gets the source table and is
     * closed (as casters do), the right one gets ICY 200 OK and the stream. A client that sends no
     * request within a second, or starts with an NMEA sentence, gets the stream as a raw TCP
     * source (the correction SDK stand-in connects so).
     */
    private void serve(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String request;
            try {
                socket.setSoTimeout(1000);
                request = readLine(in);
            } catch (SocketTimeoutException e) {
                request = "";
            }
            socket.setSoTimeout(0);
            boolean raw = request != null && (request.isEmpty() || request.startsWith("$"));
            for (String line = request; !raw && line != null && !line.isEmpty(); ) {
                line = readLine(in);
            }
            System.out.println("NTRIP request: " + (raw ? "none, raw TCP source" : request));
            if (raw) {
                logGga(request);
            } else if (request == null || !request.startsWith("GET /" + mount + " ")) {
                out.write(("SOURCETABLE 200 OK\r\nContent-Type: text/plain\r\n\r\nSTR;" + mount
                        + ";;RTCM 3;;2;GPS;;;0;0;0;0;;none;B;N;0;\r\nENDSOURCETABLE\r\n").getBytes(StandardCharsets.ISO_8859_1));
                return;
            } else {
                out.write("ICY 200 OK\r\n".getBytes(StandardCharsets.ISO_8859_1));
            }
            Thread streamer = new Thread(() -> stream(socket, out), "caster-stream");
            streamer.start();
            for (String line = readLine(in); line != null; line = readLine(in)) {
                logGga(line);
            }
        } catch (IOException e) {
            System.out.println("NTRIP client gone: " + e.getMessage());
        }
    }

    private void logGga(String line) {
        if (line.startsWith("$") && line.indexOf("GGA") == 3) {
            System.out.println("GGA: " + line);
            gga.add(line);
        }
    }

    private void stream(Socket socket, OutputStream out) {
        try {
            while (!socket.isClosed()) {
                for (byte[] frame : frames) {
                    out.write(frame);
                }
                out.flush();
                Thread.sleep(1000);
            }
        } catch (IOException | InterruptedException e) {
            System.out.println("NTRIP stream ended: " + e.getMessage());
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return b < 0 && line.size() == 0 ? null : line.toString("ISO-8859-1");
    }

    /**
     * Splits RTCM3 frames: 0xD3, 10-bit length, payload, 24-bit CRC; other bytes are skipped.
     */
    private static List<byte[]> rtcmFrames(byte[] data) {
        List<byte[]> frames = new ArrayList<>();
        int i = 0;
        while (i + 6 <= data.length) {
            int length = ((data[i + 1] & 0x03) << 8) | (data[i + 2] & 0xFF);
            if ((data[i] & 0xFF) == 0xD3 && i + length + 6 <= data.length) {
                frames.add(java.util.Arrays.copyOfRange(data, i, i + length + 6));
                i += length + 6;
            } else {
                i++;
            }
        }
        return frames;
    }

    public static void main(String[] args) throws IOException {
        PlatformServer server = new PlatformServer(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]), args[3], new File(args[4]));
        System.out.println("platform on http://" + args[0] + ":" + server.httpPort() + ", NTRIP caster on " + args[0] + ":"
                + server.ntripPort() + "/" + args[3] + " with " + server.frames.size() + " RTCM3 frames");
    }
}
