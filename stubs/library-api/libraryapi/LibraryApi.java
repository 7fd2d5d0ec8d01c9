/*
 * Stand-in for the app's library API server, which can't be had here. It serves the books, authors
 * and categories of library.json, and keeps registered users, their tokens and new comments in
 * memory while it runs. Start it alone with the README's command; the tests start it in-process.
 */
package libraryapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class LibraryApi implements HttpHandler {

    static class Author { int authorId; String authorName; }

    static class Category { int categoryId; String categoryNameMm; }

    static class Comment { String authorName; String commentText; String profilePic; }

    static class Book {
        int bookId;
        String key;
        String title;
        int authorId;
        List<Integer> categoryIds = new ArrayList<>();
        Map<String, String> tags = new LinkedHashMap<>();
        String subjects;
        String notes = "";
        String downloadLink;
        List<Comment> comments = new ArrayList<>();
    }

    static class Library { List<Author> authors; List<Category> categories; List<Book> books; }

    static class User { String name; String email; String password; String uid; String token; }

    static final Path DIR = Paths.get("stubs", "library-api");
    private static final Gson gson = new Gson();
    private final Library library;
    private final Map<String, User> users = new HashMap<>();

    public LibraryApi() throws IOException {
        try (Reader reader = Files.newBufferedReader(DIR.resolve("library.json"), StandardCharsets.UTF_8)) {
            library = gson.fromJson(reader, Library.class);
        }
        library.books.sort(Comparator.comparingInt((Book book) -> book.bookId).reversed());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new LibraryApi());
        server.start();
        System.out.println("Library API stand-in at http://127.0.0.1:" + port + "/");
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        Object reply = null;
        if (path.startsWith("/cover/") && path.endsWith(".png") && book(path.substring(7, path.length() - 4)) != null) {
            send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve("cover.png")));
            return;
        } else if (path.equals("/api/books")) {
            reply = bookList(params, base);
        } else if (path.equals("/api/book") && book(params.get("book_id")) != null) {
            reply = Collections.singletonMap("books", Collections.singletonList(bookPage(book(params.get("book_id")), base)));
        } else if (path.equals("/api/authors")) {
            reply = library.authors;
        } else if (path.equals("/api/categories")) {
            reply = library.categories;
        } else if (path.equals("/apiauth")) {
            reply = auth(params);
        } else if (path.equals("/comment")) {
            reply = comment(params);
        }
        if (reply == null) {
            // A comment with a token that is not its user's is refused; anything else is unknown.
            send(exchange, path.equals("/comment") ? 403 : 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private Book book(String key) {
        for (Book book : library.books) {
            if (book.key.equals(key)) {
                return book;
            }
        }
        return null;
    }

    private static Map<String, Object> cover(Book book, String base) {
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("bookId", book.bookId);
        summary.put("key", book.key);
        summary.put("title", book.title);
        summary.put("coverPic", base + "cover/" + book.key + ".png");
        return summary;
    }

    /**
     * One page of the newest books, of one author or one category when asked; null for an id
     * that names none.
     */
    private Object bookList(Map<String, String> params, String base) {
        int authorId = Integer.parseInt(params.getOrDefault("author_id", "-1"));
        int categoryId = Integer.parseInt(params.getOrDefault("category_id", "-1"));
        if ((authorId != -1 && library.authors.stream().noneMatch(a -> a.authorId == authorId))
                || (categoryId != -1 && library.categories.stream().noneMatch(c -> c.categoryId == categoryId))) {
            return null;
        }
        List<Map<String, Object>> books = new ArrayList<>();
        for (Book book : library.books) {
            if ((authorId == -1 || book.authorId == authorId)
                    && (categoryId == -1 || book.categoryIds.contains(categoryId))) {
                books.add(cover(book, base));
            }
        }
        int offset = Math.min(Integer.parseInt(params.get("offset")), books.size());
        int end = Math.min(offset + Integer.parseInt(params.get("limit")), books.size());
        return Collections.singletonMap("books", books.subList(offset, end));
    }

    private Map<String, Object> bookPage(Book book, String base) {
        Map<String, Object> page = cover(book, base);
        page.put("subjects", book.subjects);
        page.put("notes", book.notes);
        page.put("downloadLink", book.downloadLink == null ? "" : base + book.downloadLink);
        page.put("shareLink", base + "book/" + book.key);
        Map<String, String> authorName = new LinkedHashMap<>();
        for (Author author : library.authors) {
            if (author.authorId == book.authorId) {
                authorName.put(String.valueOf(author.authorId), author.authorName);
            }
        }
        page.put("authorName", authorName);
        Map<String, String> categoriesName = new LinkedHashMap<>();
        for (Category category : library.categories) {
            if (book.categoryIds.contains(category.categoryId)) {
                categoriesName.put(String.valueOf(category.categoryId), category.categoryNameMm);
            }
        }
        page.put("categoriesName", categoriesName);
        page.put("tagsName", book.tags);
        List<Map<String, Object>> authorsBooks = new ArrayList<>();
        List<Map<String, Object>> relatedBooks = new ArrayList<>();
        for (Book other : library.books) {
            if (other != book && other.authorId == book.authorId) {
                authorsBooks.add(cover(other, base));
            }
            if (other != book && !Collections.disjoint(other.categoryIds, book.categoryIds)) {
                relatedBooks.add(cover(other, base));
            }
        }
        page.put("authorsBooks", authorsBooks);
        page.put("relatedBooks", relatedBooks);
        page.put("comments", book.comments);
        return page;
    }

    private Map<String, Object> auth(Map<String, String> params) {
        Map<String, Object> reply = new LinkedHashMap<>();
        String email = params.get("email");
        User user = users.get(email);
        if ("register".equals(params.get("tag")) && user == null) {
            user = new User();
            user.name = params.get("name");
            user.email = email;
            user.password = params.get("password");
            user.uid = UUID.randomUUID().toString();
            users.put(email, user);
        } else if ("register".equals(params.get("tag"))) {
            reply.put("error_msg", "User already existed with " + email);
        } else if (user != null && user.password.equals(params.get("password"))) {
            user.token = UUID.randomUUID().toString();
            reply.put("uid", user.uid);
            reply.put("token", user.token);
            Map<String, String> shown = new LinkedHashMap<>();
            shown.put("name", user.name);
            shown.put("email", user.email);
            reply.put("user", shown);
        } else {
            reply.put("error_msg", "Login credentials are wrong. Please try again!");
        }
        reply.put("error", reply.containsKey("error_msg"));
        return reply;
    }

    /**
     * Keeps the comment when the token is the user's; null otherwise.
     */
    private Object comment(Map<String, String> params) {
        Book book = book(params.get("book_id"));
        for (User user : users.values()) {
            if (book != null && user.uid.equals(params.get("uuid")) && user.token != null
                    && user.token.equals(params.get("token"))) {
                Comment comment = new Comment();
                comment.authorName = user.name;
                comment.commentText = params.get("comment");
                comment.profilePic = user.email;
                book.comments.add(comment);
                return Collections.singletonMap("error", false);
            }
        }
        return null;
    }
}
