// Stand-in for the qbaby app's backend server, which can't be had.
// QBabyServer: the HTTP side. POST on any path = a JSON call (form field with an empty name), POST on a path
// ending in /Upload = a multipart upload, GET under /mumu3/{photo,audio,video,sys,share}/ = stored or static files.
// Run: java -cp gson.jar:classes server.QBabyServer [port] [dataFile]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class QBabyServer {

	private static final String ROOT = "/mumu3/";
	private static final int MAX_BODY = 200 * 1024 * 1024;

	private final HttpServer http;
	private final ExecutorService pool;
	private final Actions actions;
	private final File sysDir;
	private final File mediaDir;
	private final boolean tempMedia;

	private QBabyServer(int port, File dataFile) throws IOException {
		File home = home();
		if (dataFile != null && dataFile.getCanonicalFile().equals(new File(home, "data.json").getCanonicalFile())) {
			throw new IllegalArgumentException("the data file must not be the catalogue " + dataFile);
		}
		Catalog catalog = Catalog.load(new File(home, "data.json"));
		Store store = Store.open(dataFile);
		sysDir = new File(home, "sys");
		tempMedia = dataFile == null;
		if (tempMedia) {
			mediaDir = Files.createTempDirectory("qbaby-media").toFile();
		} else {
			String name = dataFile.getName().replaceFirst("\\.json$", "");
			mediaDir = new File(dataFile.getAbsoluteFile().getParentFile(), name + "-files");
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		actions = new Actions(store, catalog, getBaseUrl(), mediaDir);
		pool = Executors.newFixedThreadPool(8);
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/**
	 * Starts a server on 127.0.0.1 (port 0 = a free port). dataFile keeps users, babies, journals...: read at start
	 * when it exists and written after each change; uploaded files go to the folder "name-files" next to it.
	 * With a null dataFile everything is kept in memory and uploads go to a temporary folder.
	 */
	public static QBabyServer start(int port, File dataFile) {
		try {
			return new QBabyServer(port, dataFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:PORT/mumu3/": POST JSON calls to any path under it, e.g. getBaseUrl() + "Api". */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + ROOT;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		if (tempMedia) {
			try (Stream<Path> files = Files.walk(mediaDir.toPath())) {
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			} catch (IOException e) {
				// a leftover temporary folder does no harm
			}
		}
	}

	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dataFile = args.length > 1 ? new File(args[1]) : null;
		QBabyServer server = start(port, dataFile);
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		System.out.println(server.getBaseUrl());
		new CountDownLatch(1).await();
	}

	/**
	 * The folder with data.json and sys/: the system property qbaby.server.home, else stubs/server found
	 * from the working directory upwards, else the working directory itself when it holds data.json.
	 */
	static File home() throws FileNotFoundException {
		String property = System.getProperty("qbaby.server.home");
		if (property != null) {
			return new File(property);
		}
		for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			if (new File(dir, "stubs/server/data.json").isFile()) {
				return new File(dir, "stubs/server");
			}
			if (new File(dir, "data.json").isFile() && new File(dir, "QBabyServer.java").isFile()) {
				return dir;
			}
		}
		throw new FileNotFoundException("stubs/server/data.json not found (set -Dqbaby.server.home)");
	}

	// ---- requests -------------------------------------------------------------------------------

	private void handle(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			if (method.equals("POST")) {
				byte[] body = ex.getRequestBody().readNBytes(MAX_BODY);
				if (path.endsWith("/Upload")) {
					Multipart m = Multipart.parse(body, ex.getRequestHeaders().getFirst("Content-Type"));
					String answer = actions.upload(m.fields, m.fileName, m.file);
					send(ex, 200, answer.startsWith("{") ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8", answer);
				} else {
					String json = formField(new String(body, StandardCharsets.UTF_8));
					send(ex, 200, "application/json; charset=UTF-8", actions.handle(json));
				}
			} else if (method.equals("GET") || method.equals("HEAD")) {
				File file = staticFile(path);
				if (file == null) {
					send(ex, 404, "text/plain; charset=UTF-8", "not found");
				} else {
					sendFile(ex, file, method.equals("HEAD"));
				}
			} else {
				send(ex, 405, "text/plain; charset=UTF-8", "method not allowed");
			}
		} catch (IOException | RuntimeException e) {
			if (!(e instanceof IOException)) {
				e.printStackTrace();
			}
			try {
				send(ex, 500, "text/plain; charset=UTF-8", "server error");
			} catch (IOException | RuntimeException ignored) {
				// the answer was already under way
			}
		} finally {
			ex.close();
		}
	}

	/**
	 * The value of the form field with an empty name ("=" + urlencoded JSON, as the client's loopj sends it).
	 * A body that is one bare urlencoded value (curl --data-urlencode '=...') is read as that field too.
	 */
	static String formField(String body) {
		String[] pairs = body.split("&");
		for (String pair : pairs) {
			int eq = pair.indexOf('=');
			if (eq == 0) {
				return URLDecoder.decode(pair.substring(1), StandardCharsets.UTF_8);
			}
		}
		if (pairs.length == 1 && body.indexOf('=') < 0 && !body.isEmpty()) {
			return URLDecoder.decode(body, StandardCharsets.UTF_8);
		}
		return null;
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	// ---- files ----------------------------------------------------------------------------------

	/** /mumu3/{photo,audio,video}/path = uploads (photo falls back to sys/: the splash ad is read from the photo base), /mumu3/{sys,share}/path = sys/. */
	private File staticFile(String path) {
		if (!path.startsWith(ROOT)) {
			return null;
		}
		String rest = path.substring(ROOT.length());
		int slash = rest.indexOf('/');
		if (slash < 0) {
			return null;
		}
		String base = rest.substring(0, slash);
		String rel = rest.substring(slash + 1);
		return switch (base) {
			case "photo" -> {
				File f = inside(new File(mediaDir, "photo"), rel);
				yield f != null ? f : inside(sysDir, rel);
			}
			case "audio", "video" -> inside(new File(mediaDir, base), rel);
			case "sys", "share" -> inside(sysDir, rel);
			default -> null;
		};
	}

	/** The file at rel under root, or null when it does not exist or lies outside root. */
	private static File inside(File root, String rel) {
		if (rel.isEmpty() || rel.contains("\\") || Arrays.asList(rel.split("/")).contains("..")) {
			return null;
		}
		File f = new File(root, rel);
		return f.isFile() ? f : null;
	}

	/** Sends a file, or the part a "Range: bytes=..." header asks for (the video player streams). */
	private static void sendFile(HttpExchange ex, File file, boolean headOnly) throws IOException {
		long length = file.length();
		long from = 0;
		long to = length - 1;
		int status = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
		if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
			if (m.group(1).isEmpty()) {
				from = Math.max(0, length - Long.parseLong(m.group(2)));
			} else {
				from = Long.parseLong(m.group(1));
				to = m.group(2).isEmpty() ? length - 1 : Math.min(length - 1, Long.parseLong(m.group(2)));
			}
			if (from > to || from >= length) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
		}
		long count = to - from + 1;
		ex.getResponseHeaders().set("Content-Type", contentType(file.getName()));
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (headOnly || count <= 0) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(Math.max(count, 0)));
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, count);
		try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
			in.seek(from);
			byte[] buf = new byte[64 * 1024];
			while (count > 0) {
				int n = in.read(buf, 0, (int) Math.min(buf.length, count));
				if (n < 0) {
					break;
				}
				out.write(buf, 0, n);
				count -= n;
			}
		}
	}

	private static String contentType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		return switch (ext) {
			case "html", "htm" -> "text/html; charset=UTF-8";
			case "css" -> "text/css; charset=UTF-8";
			case "js" -> "application/javascript; charset=UTF-8";
			case "txt" -> "text/plain; charset=UTF-8";
			case "png" -> "image/png";
			case "jpg", "jpeg" -> "image/jpeg";
			case "gif" -> "image/gif";
			case "webp" -> "image/webp";
			case "wav" -> "audio/wav";
			case "mp3" -> "audio/mpeg";
			case "amr" -> "audio/amr";
			case "aac" -> "audio/aac";
			case "3gp" -> "audio/3gpp";
			case "mp4" -> "video/mp4";
			default -> "application/octet-stream";
		};
	}

	// ---- multipart ------------------------------------------------------------------------------

	/** A multipart/form-data body: its text fields (a part named "[key]" is read as "key") and its first file. */
	static final class Multipart {
		final Map<String, String> fields = new HashMap<>();
		String fileName;
		byte[] file;

		static Multipart parse(byte[] body, String contentType) {
			Multipart m = new Multipart();
			String boundary = contentType == null ? null : param(contentType, "boundary");
			if (boundary == null) {
				return m;
			}
			byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, delimiter, 0);
			while (pos >= 0) {
				int start = pos + delimiter.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
					break;
				}
				start += 2;	// the CRLF after the delimiter
				int next = indexOf(body, delimiter, start);
				int split = indexOf(body, headerEnd, start);
				if (next < 0 || split < 0 || split > next) {
					break;
				}
				int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
				String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
				String disposition = "";
				for (String line : headers.split("\r\n")) {
					if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
						disposition = line.substring(line.indexOf(':') + 1);
					}
				}
				String name = param(disposition, "name");
				String fileName = param(disposition, "filename");
				byte[] value = Arrays.copyOfRange(body, split + headerEnd.length, Math.max(end, split + headerEnd.length));
				if (fileName != null) {
					if (m.file == null) {
						m.fileName = fileName;
						m.file = value;
					}
				} else if (name != null) {
					if (name.startsWith("[") && name.endsWith("]")) {
						name = name.substring(1, name.length() - 1);
					}
					m.fields.put(name, new String(value, StandardCharsets.UTF_8));
				}
				pos = next;
			}
			return m;
		}

		/** A header parameter such as boundary=... or name="...". */
		private static String param(String header, String key) {
			Matcher m = Pattern.compile("(?:^|;)\\s*" + key + "=(\"([^\"]*)\"|[^;\\s]*)", Pattern.CASE_INSENSITIVE).matcher(header);
			if (!m.find()) {
				return null;
			}
			return m.group(2) != null ? m.group(2) : m.group(1);
		}

		private static int indexOf(byte[] data, byte[] pattern, int from) {
			outer:
			for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
				for (int k = 0; k < pattern.length; k++) {
					if (data[i + k] != pattern[k]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}
}
