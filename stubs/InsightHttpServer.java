/*
 * Stand-in for the web server beside the Insight collection server, from which the client loads
 * what the collection server names by URL (collection backgrounds, description and help pages;
 * later images, thumbnails and media): a plain HTTP file server for the files under
 * <data>/http/, made with the JDK's com.sun.net.httpserver. Every reply carries Content-Length
 * (the client's ImageCache and UrlLoader need it) and files carry Last-Modified. Started and
 * stopped by InsightSmartServer.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class InsightHttpServer implements HttpHandler {

	public static final String		COMPONENT_CODE = "IHS";

	protected static HttpServer		server = null;

	//the folder served
	protected File					root;


	protected InsightHttpServer(File root) {
		this.root = root;
	}


	/**
	 * Serves the files under root on the port, in a background thread; returns once bound.
	 */
	public static synchronized void startServer(int port, File root) throws IOException {
		if (server != null) return;
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", new InsightHttpServer(root));
		server.start();
		debugOut("Serving " + root.getAbsolutePath() + " on port " + port + ".");
	}


	public static synchronized void stopServer() {
		if (server == null) return;
		server.stop(0);
		server = null;
	}


	public void handle(HttpExchange exchange) throws IOException {
		String			path = exchange.getRequestURI().getPath();
		File			file = new File(root, path);
		byte[]			buffer = new byte[8192];
		InputStream		in;
		OutputStream	out;
		int				count;


		if (path.indexOf("..") >= 0 || !file.isFile()) {
			buffer = ("Not found: " + path).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/plain");
			exchange.sendResponseHeaders(404, buffer.length);
			out = exchange.getResponseBody();
			out.write(buffer);
			out.close();
			debugOut(exchange.getRequestMethod() + " " + path + ": not found.");
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
		exchange.getResponseHeaders().set("Last-Modified", httpDate(file.lastModified()));
		if (exchange.getRequestMethod().equals("HEAD")) {
			//no body: the length is set here, as the server leaves it out of HEAD replies
			exchange.getResponseHeaders().set("Content-Length", "" + file.length());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
			debugOut("HEAD " + path + ": " + file.length() + " bytes.");
			return;
		}
		//a length of 0 would mean "chunked"; -1 sends Content-Length: 0
		exchange.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
		out = exchange.getResponseBody();
		in = new FileInputStream(file);
		try {
			while ((count = in.read(buffer)) > 0) out.write(buffer, 0, count);
		} finally {
			in.close();
		}
		out.close();
		debugOut(exchange.getRequestMethod() + " " + path + ": " + file.length() + " bytes.");
	}


	protected static String contentType(String name) {
		String		lower = name.toLowerCase();


		if (lower.endsWith(".gif")) return "image/gif";
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
		if (lower.endsWith(".png")) return "image/png";
		if (lower.endsWith(".html") || lower.endsWith(".htm")) return "text/html";
		if (lower.endsWith(".txt")) return "text/plain";
		return "application/octet-stream";
	}


	protected static String httpDate(long time) {
		SimpleDateFormat	format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);


		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(time));
	}


	protected static void debugOut(String message) {
		System.out.println(COMPONENT_CODE + ": " + message);
	}
}
