/*
 * Stand-in for the vendor's servers (update server, app-version API, certificate-pin script, URL lookup,
 * newsletter host, infection upload, activation/licence SOAP endpoint). One small local HTTP server on
 * 127.0.0.1; the app reaches it through the system property torrilix.server (see unnamed.ServerSetting).
 */
package com.telnolin.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves, by path: update main file {@code /cgi-bin/update.pl} and signature database {@code /db/virus_signatures.txt},
 * app version {@code POST /api/app/<app>}, pins {@code POST /cgi-bin/<app>.pl}, URL lookup {@code POST /lookup.php}
 * (and the GET fallback {@code /safebrowsing/api/lookup}), newsletter {@code /newsletter.txt}, infection upload
 * {@code POST /upload}, licence SOAP {@code POST /cgi-bin/mobilesecuritylicense.cgi} (always a SOAP Fault).
 */
public final class StandInServer {

    private final HttpServer server;
    /** normalised URL prefix -> "phishing", "malware" or "phishing,malware" */
    private final Map<String, String> badUrls = new LinkedHashMap<String, String>();
    private final List<File> uploads = new ArrayList<File>();
    private final File uploadDir;
    private volatile String database;
    private volatile String newsletter = "Torrilix newsletter\nKeep your virus database up to date.\n";
    private volatile int appVersion = 1;
    private volatile String apkUrl = "https://app-updates.example/download/security.apk";
    private volatile String leafPin;
    private volatile String intermediatePin;

    private StandInServer(final int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        uploadDir = Files.createTempDirectory("standin-uploads").toFile();
        addBadUrl("http://malware.testing.example/", "malware");
        addBadUrl("http://phishing.testing.example/", "phishing");
        addBadUrl("http://bad.testing.example/", "phishing,malware");
        database = "#date|" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "\n"
                + "version|2\n"
                + "head|58354f2150254041505b345c505a58353428505e2937434329377d2445494341522d5354414e444152442d414e544956495255532d544553542d46494c452124482b482a|EICAR-Test-File|1|MALWARE\n"
                + "package|com.example.fakebank|Android.Trojan.FakeBank|2|MALWARE\n"
                + "package|com.example.adpush|Android.Adware.AdPush|3|ADWARE\n";
        try {
            leafPin = spkiPin();
            intermediatePin = spkiPin();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port). */
    public static StandInServer start(final int port) throws IOException {
        final StandInServer s = new StandInServer(port);
        s.server.start();
        return s;
    }

    public static void main(final String[] args) throws IOException {
        final StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
        System.out.println("Stand-in server at " + s.getBaseUrl() + " (use -Dtorrilix.server=" + s.getBaseUrl() + ")");
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public synchronized void addBadUrl(final String url, final String verdict) {
        badUrls.put(normalise(url), verdict);
    }

    /** The signature database served (scan-db-format.txt; an optional "#date|yyyy-MM-dd" line gives its date). */
    public void setDatabase(final String text) {
        database = text;
    }

    public void setNewsletter(final String text) {
        newsletter = text;
    }

    public void setAppVersion(final int version, final String downloadUrl) {
        appVersion = version;
        apkUrl = downloadUrl;
    }

    public void setPins(final String leaf, final String intermediate) {
        leafPin = leaf;
        intermediatePin = intermediate;
    }

    public String getLeafPin() {
        return leafPin;
    }

    public String getIntermediatePin() {
        return intermediatePin;
    }

    public synchronized List<File> getUploads() {
        return new ArrayList<File>(uploads);
    }

    /** Lowercase, without scheme, "www." and trailing slash. */
    static String normalise(String url) {
        url = url.trim().toLowerCase(Locale.US);
        final int i = url.indexOf("://");
        if (i >= 0) {
            url = url.substring(i + 3);
        }
        if (url.startsWith("www.")) {
            url = url.substring(4);
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /** The verdict for a URL: the first listed prefix it starts with, "" when clean. */
    public synchronized String verdict(final String url) {
        final String u = normalise(url);
        for (Map.Entry<String, String> e : badUrls.entrySet()) {
            final String p = e.getKey();
            if (u.equals(p) || u.startsWith(p + "/") || u.startsWith(p + "?")) {
                return e.getValue();
            }
        }
        return "";
    }

    private static String spkiPin() throws Exception {
        final KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(256);
        return "sha256/" + Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(g.generateKeyPair().getPublic().getEncoded()));
    }

    private static String sha256Hex(final byte[] data) {
        try {
            final StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(data)) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(final String s) throws IOException {
        final Map<String, String> m = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            final int i = pair.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(final HttpExchange x, final int code, final String type, final byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, code == 204 ? -1 : body.length);
        if (code != 204) {
            try (OutputStream o = x.getResponseBody()) {
                o.write(body);
            }
        }
        x.close();
    }

    private static void text(final HttpExchange x, final int code, final String body) throws IOException {
        send(x, code, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(final HttpExchange x) throws IOException {
        try {
            final String path = x.getRequestURI().getPath();
            final String method = x.getRequestMethod();
            final byte[] body = readAll(x.getRequestBody());
            final String bodyText = new String(body, StandardCharsets.UTF_8);
            if (path.equals("/cgi-bin/mobilesecuritylicense.cgi")
                    || ("POST".equals(method) && bodyText.contains("Envelope"))) {
                soapFault(x);
            } else if (path.equals("/cgi-bin/update.pl")) {
                mainFile(x);
            } else if (path.equals("/db/virus_signatures.txt")) {
                send(x, 200, "text/plain; charset=utf-8", database.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/app/") && "POST".equals(method)) {
                text(x, 200, "{\"app\":{\"version\":\"" + appVersion + "\"},\"extInfo\":{\"apkUrl\":\"" + apkUrl + "\"}}");
            } else if (path.startsWith("/cgi-bin/") && path.endsWith(".pl") && "POST".equals(method)) {
                text(x, 200, "<extinfo>\nleafservercertificate " + leafPin + "\n</extinfo>\n"
                        + "<extinfo>\nintermediateservercertificate " + intermediatePin + "\n</extinfo>\n");
            } else if (path.equals("/lookup.php") && "POST".equals(method)) {
                final Map<String, String> f = form(bodyText);
                final String url = f.get("url");
                if (f.get("key") == null || f.get("key").isEmpty()) {
                    text(x, 403, "error: no key");
                } else {
                    text(x, 200, url == null || url.isEmpty() ? "error: no url" : verdict(url));
                }
            } else if (path.equals("/safebrowsing/api/lookup")) {
                final String q = x.getRequestURI().getRawQuery();
                final int i = q == null ? -1 : q.indexOf("url=");
                final String v = i < 0 ? "" : verdict(URLDecoder.decode(q.substring(i + 4), "UTF-8"));
                if (v.isEmpty()) {
                    send(x, 204, "text/plain", new byte[0]);
                } else {
                    text(x, 200, v);
                }
            } else if (path.equals("/newsletter.txt")) {
                text(x, 200, newsletter);
            } else if (path.equals("/upload") && "POST".equals(method)) {
                final File f = File.createTempFile("upload", ".bin", uploadDir);
                Files.write(f.toPath(), body);
                synchronized (this) {
                    uploads.add(f);
                }
                text(x, 200, "OK");
            } else {
                text(x, 404, "not found");
            }
        } catch (RuntimeException e) {
            text(x, 500, "error: " + e);
        }
    }

    /** Main file: key=value lines describing the current database (version, date, url, size, sha256). */
    private void mainFile(final HttpExchange x) throws IOException {
        final byte[] db = database.getBytes(StandardCharsets.UTF_8);
        String version = "0";
        String date = "";
        for (String line : database.split("\n")) {
            if (line.startsWith("version|")) {
                version = line.substring(8).trim();
            } else if (line.startsWith("#date|")) {
                date = line.substring(6).trim();
            }
        }
        final String host = x.getRequestHeaders().getFirst("Host");
        text(x, 200, "version=" + version + "\ndate=" + date
                + "\ndatabase=http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/db/virus_signatures.txt"
                + "\nsize=" + db.length + "\nsha256=" + sha256Hex(db) + "\n");
    }

    private static void soapFault(final HttpExchange x) throws IOException {
        send(x, 500, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>soap:Server</faultcode><faultstring>No licence can be issued by this server</faultstring>"
                + "</soap:Fault></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
    }
}
