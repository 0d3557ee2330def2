// Stand-in for the site's content-sync plugin, the push server's data folder, the site's
// uploads and the notification manager's api-android.php: one local http (port 80) and
// https (port 443) server. A GET is answered with the site folder's file named by the path's
// last segment; posts.zip is built from the folder's post_<id>.xml files; a form POST to
// api-android.php stores its token.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer implements HttpHandler {

	private static final char[] PASSWORD = "changeit".toCharArray();

	private volatile File site;
	private final List<String> tokens = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer http;
	private HttpsServer https;
	private ExecutorService executor;

	public ContentServer(File site) {
		this.site = site;
	}

	public void setSite(File site) {
		this.site = site;
	}

	// Tokens stored through api-android.php, in order.
	public List<String> tokens() {
		synchronized (tokens) {
			return new ArrayList<String>(tokens);
		}
	}

	// Each request's scheme and path ("https:/a/b.xml"), in order.
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	public void start() throws IOException {
		InetAddress local = InetAddress.getLoopbackAddress();
		executor = Executors.newFixedThreadPool(8);

		http = HttpServer.create(new InetSocketAddress(local, 80), 0);
		http.createContext("/", this);
		http.setExecutor(executor);

		https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", this);
		https.setExecutor(executor);

		http.start();
		https.start();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
		if (https != null) {
			https.stop(0);
		}
		if (executor != null) {
			executor.shutdownNow();
		}
	}

	private SSLContext sslContext() throws IOException {
		try {
			KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
			InputStream in = new FileInputStream(System.getProperty("stub.keystore"));
			try {
				keyStore.load(in, PASSWORD);
			} finally {
				in.close();
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(keyStore, PASSWORD);
			SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
			context.init(kmf.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			requests.add((exchange instanceof HttpsExchange ? "https:" : "http:") + path);
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (name.equals("api-android.php")) {
				register(exchange);
			} else if (name.equals("posts.zip")) {
				send(exchange, 200, "application/zip", zipPosts());
			} else {
				File file = new File(site, name);
				if (name.isEmpty() || !file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					send(exchange, 200, URLConnection.guessContentTypeFromName(name), Files.readAllBytes(file.toPath()));
				}
			}
		} finally {
			exchange.close();
		}
	}

	private void register(HttpExchange exchange) throws IOException {
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String token = form.get("token");
		if (token == null || token.isEmpty()) {
			exchange.sendResponseHeaders(400, -1);
			return;
		}
		tokens.add(token);
		send(exchange, 200, "text/plain", token.getBytes(StandardCharsets.UTF_8));
	}

	private Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}

	// One zip entry per post_<id>.xml file of the site folder, by file name.
	private byte[] zipPosts() throws IOException {
		File[] files = site.listFiles();
		if (files == null) {
			files = new File[0];
		}
		Arrays.sort(files);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (File file : files) {
			if (file.isFile() && file.getName().matches("post_[0-9]+\\.xml")) {
				zip.putNextEntry(new ZipEntry(file.getName()));
				zip.write(Files.readAllBytes(file.toPath()));
				zip.closeEntry();
			}
		}
		zip.close();
		return bytes.toByteArray();
	}

	private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
