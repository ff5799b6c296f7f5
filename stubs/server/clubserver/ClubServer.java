package clubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the club's web server (Global.URL_ROOT), which cannot be had here. It listens on
 * 127.0.0.1 only and serves what the app calls: the home page (the posts it holds, with the links
 * the app acts on), the ship category list (read from a data file: lines "key,name"; a file with
 * none answers result "2", categories not used), the ship board write endpoint (multipart post,
 * kept in memory) and a photo upload endpoint of its own that keeps the files a page asked for.
 */
public class ClubServer {
    /** A post sent to the write endpoint. */
    public static class Post {
        public String title, contents, memId, memUserid, category;
        public List<byte[]> images = new ArrayList<>();
    }

    /** A file sent to the photo upload endpoint. */
    public static class Upload {
        public String field, fileName;
        public byte[] data;
    }

    private final HttpServer server;
    private final File categoriesFile;
    private final List<Post> posts = Collections.synchronizedList(new ArrayList<Post>());
    private final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());

    private ClubServer(File categoriesFile) throws IOException {
        this.categoriesFile = categoriesFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::home);
        server.createContext("/board/list", ex -> send(ex, "text/html", "<html><body><h1>게시판</h1></body></html>"));
        server.createContext("/board_write/m_category", this::categories);
        server.createContext("/board_write/m_write", this::write);
        server.createContext("/photo_upload", this::photoUpload);
        server.start();
    }

    public static ClubServer start(File categoriesFile) throws IOException {
        return new ClubServer(categoriesFile);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Post> posts() {
        return posts;
    }

    public List<Upload> uploads() {
        return uploads;
    }

    public void stop() {
        server.stop(0);
    }

    private void home(HttpExchange ex) throws IOException {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h1>우리낚시회</h1><ul>");
        synchronized (posts) {
            for (Post post : posts) {
                html.append("<li>[").append(escape(post.category)).append("] ").append(escape(post.title))
                        .append(" - ").append(post.images.size()).append(" 사진</li>");
            }
        }
        html.append("</ul><p>사진 ").append(uploads.size()).append("장</p>")
                .append("<a href=\"/board_write/m_write\">글쓰기</a> ")
                .append("<a href=\"bdsr://woori?linkurl=/board/list&amp;params=[]\">게시판</a> ")
                .append("<a href=\"wvm://fileUpload?type=album&amp;url=").append(url()).append("/photo_upload&amp;key=photo\">사진 올리기</a>")
                .append("</body></html>");
        send(ex, "text/html", html.toString());
    }

    private void categories(HttpExchange ex) throws IOException {
        StringBuilder data = new StringBuilder();
        for (String line : Files.readAllLines(categoriesFile.toPath(), StandardCharsets.UTF_8)) {
            String[] cols = line.split(",", 2);
            if (cols.length < 2) continue;
            data.append(data.length() == 0 ? "" : ",").append("{\"bca_key\":\"").append(json(cols[0].trim()))
                    .append("\",\"bca_name\":\"").append(json(cols[1].trim())).append("\"}");
        }
        send(ex, "application/json", data.length() == 0 ? "{\"result\":\"2\"}" : "{\"result\":\"1\",\"data\":[" + data + "]}");
    }

    private void write(HttpExchange ex) throws IOException {
        Post post = new Post();
        for (Part part : parse(ex)) {
            String text = new String(part.data, StandardCharsets.UTF_8);
            switch (part.name) {
                case "title": post.title = text; break;
                case "contents": post.contents = text; break;
                case "mem_id": post.memId = text; break;
                case "mem_userid": post.memUserid = text; break;
                case "post_category": post.category = text; break;
                case "images[]": post.images.add(part.data); break;
                default: break;
            }
        }
        if (post.title == null || post.title.isEmpty() || post.contents == null || post.contents.isEmpty()) {
            send(ex, "application/json", "{\"result\":\"0\"}");
            return;
        }
        posts.add(post);
        send(ex, "application/json", "{\"result\":\"1\"}");
    }

    private void photoUpload(HttpExchange ex) throws IOException {
        int kept = 0;
        for (Part part : parse(ex)) {
            if (part.fileName == null) continue;
            Upload upload = new Upload();
            upload.field = part.name;
            upload.fileName = part.fileName;
            upload.data = part.data;
            uploads.add(upload);
            kept++;
        }
        send(ex, "application/json", "{\"result\":\"" + (kept > 0 ? 1 : 0) + "\"}");
    }

    private static class Part {
        String name, fileName;
        byte[] data;
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** multipart/form-data body -> its parts (ISO-8859-1 keeps every byte as one char). */
    private static List<Part> parse(HttpExchange ex) throws IOException {
        List<Part> parts = new ArrayList<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        byte[] body = readAll(ex.getRequestBody());
        if (at < 0) return parts;
        String boundary = "--" + type.substring(at + "boundary=".length()).trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String section : all.split(Pattern.quote(boundary))) {
            if (section.startsWith("--")) break;
            if (section.startsWith("\r\n")) section = section.substring(2);
            int end = section.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String headers = new String(section.substring(0, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = section.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = NAME.matcher(headers);
            if (!name.find()) continue;
            Part part = new Part();
            part.name = name.group(1);
            Matcher fileName = FILE_NAME.matcher(headers);
            part.fileName = fileName.find() ? fileName.group(1) : null;
            part.data = content.getBytes(StandardCharsets.ISO_8859_1);
            parts.add(part);
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
