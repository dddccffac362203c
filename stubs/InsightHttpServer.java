/*
 * Stand-in for the web server beside the Insight collection server, from which the client loads
 * what the collection server names by URL (collection backgrounds, description and help pages,
 * images, thumbnails and media), and for its image server: a plain HTTP file server for the
 * files under <data>/http/, made with the JDK's com.sun.net.httpserver. A picture asked for with
 * arguments is sent as JPEG, computed from the file (see InsightImageServicer):
 *   ?resolution=r                     the whole picture at resolution r, whose longer side is
 *                                     96 * 2^r pixels
 *   &level=L&x=&y=&width=&height=     a SID region: width x height pixels of the picture at
 *                                     level L (L steps below its highest resolution), centred
 *                                     on x, y of the highest resolution (SidURL); what lies
 *                                     outside the picture is black
 * Every reply carries Content-Length (the client's ImageCache and UrlLoader need it) and files
 * carry Last-Modified. Started and stopped by InsightSmartServer.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class InsightHttpServer implements HttpHandler {

	public static final String		COMPONENT_CODE = "IHS";

	protected static HttpServer		server = null;
	//how many scaled pictures are kept
	protected static final int		KEPT_PICTURES = 8;
	//picture path -> its size (Dimension)
	protected static Hashtable		sizes = new Hashtable();
	//picture path and resolution ("<path>@<r>") -> the picture scaled (BufferedImage)
	protected static Hashtable		pictures = new Hashtable();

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


	public void handle(HttpExchange exchange) throws IOException {
		String			path = exchange.getRequestURI().getPath();
		File			file = new File(root, path);
		byte[]			buffer = new byte[8192];
		InputStream		in;
		OutputStream	out;
		int				count;
		Hashtable		arguments = getArguments(exchange.getRequestURI().getRawQuery());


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
		if (arguments.get("resolution") != null || arguments.get("level") != null) {
			sendPicture(exchange, file, arguments);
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


	/**
	 * Sends a picture, or a SID region of it, as JPEG.
	 */
	protected void sendPicture(HttpExchange exchange, File file, Hashtable arguments) throws IOException {
		byte[]			data;
		int				level;
		int				width;
		int				height;
		OutputStream	out;


		if (arguments.get("level") != null) {
			level = Integer.parseInt((String)arguments.get("level"));
			width = Integer.parseInt((String)arguments.get("width"));
			height = Integer.parseInt((String)arguments.get("height"));
			data = getJpeg(file, getTopResolution(getPictureSize(file)) - level, new Rectangle(
				(Integer.parseInt((String)arguments.get("x")) >> level) - width / 2,
				(Integer.parseInt((String)arguments.get("y")) >> level) - height / 2, width, height));
		} else {
			data = getJpeg(file, Integer.parseInt((String)arguments.get("resolution")), null);
		}
		exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
		exchange.getResponseHeaders().set("Last-Modified", httpDate(file.lastModified()));
		if (exchange.getRequestMethod().equals("HEAD")) {
			exchange.getResponseHeaders().set("Content-Length", "" + data.length);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		} else {
			exchange.sendResponseHeaders(200, data.length);
			out = exchange.getResponseBody();
			out.write(data);
			out.close();
		}
		debugOut(exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": " + data.length + " bytes.");
	}


	/**
	 * The JPEG of a picture at a resolution, or of a region of it (null: all of it), black
	 * where the region lies outside.
	 */
	public static byte[] getJpeg(File file, int resolution, Rectangle region) throws IOException {
		BufferedImage			picture = getPicture(file, resolution);
		BufferedImage			cut;
		Graphics2D				g;
		ByteArrayOutputStream	out = new ByteArrayOutputStream();


		if (region != null) {
			cut = new BufferedImage(region.width, region.height, BufferedImage.TYPE_INT_RGB);
			g = cut.createGraphics();
			g.setColor(Color.black);
			g.fillRect(0, 0, region.width, region.height);
			g.drawImage(picture, -region.x, -region.y, null);
			g.dispose();
			picture = cut;
		}
		ImageIO.write(picture, "jpg", out);
		return out.toByteArray();
	}


	/**
	 * A picture at a resolution, scaled from its file by halves (doubled above its highest
	 * resolution).
	 */
	protected static BufferedImage getPicture(File file, int resolution) throws IOException {
		String			key = file.getAbsolutePath() + "@" + resolution;
		BufferedImage	picture;
		Dimension		size;
		Dimension		half;


		synchronized (pictures) {
			picture = (BufferedImage)pictures.get(key);
			if (picture != null) return picture;
			size = getPictureSize(file);
			size = scale(size, resolution - getTopResolution(size));
			picture = resize(ImageIO.read(file), null);
			while (picture.getWidth() / 2 >= size.width && picture.getHeight() / 2 >= size.height) {
				half = new Dimension(picture.getWidth() / 2, picture.getHeight() / 2);
				picture = resize(picture, half);
			}
			if (picture.getWidth() != size.width || picture.getHeight() != size.height) picture = resize(picture, size);
			if (pictures.size() >= KEPT_PICTURES) pictures.clear();
			pictures.put(key, picture);
		}
		return picture;
	}


	/**
	 * An image drawn at a size (null: its own) in RGB.
	 */
	protected static BufferedImage resize(BufferedImage image, Dimension size) {
		BufferedImage	result;
		Graphics2D		g;


		if (size == null) size = new Dimension(image.getWidth(), image.getHeight());
		result = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		g = result.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, size.width, size.height, null);
		g.dispose();
		return result;
	}


	/**
	 * The size of a picture file, read from its header.
	 */
	public static Dimension getPictureSize(File file) throws IOException {
		Dimension			size = (Dimension)sizes.get(file.getAbsolutePath());
		ImageInputStream	in;
		Iterator			readers;
		ImageReader			reader;


		if (size != null) return size;
		in = ImageIO.createImageInputStream(file);
		if (in == null) throw new IOException("Cannot read " + file);
		try {
			readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext()) throw new IOException("Not a picture: " + file);
			reader = (ImageReader)readers.next();
			reader.setInput(in);
			size = new Dimension(reader.getWidth(0), reader.getHeight(0));
			reader.dispose();
		} finally {
			in.close();
		}
		sizes.put(file.getAbsolutePath(), size);
		return size;
	}


	/**
	 * The highest resolution of a picture of the size: the first whose side, 96 * 2^r, holds the
	 * picture's longer side.
	 */
	public static int getTopResolution(Dimension size) {
		int		top = 0;


		while (96 << top < Math.max(size.width, size.height)) top++;
		return top;
	}


	/**
	 * A size doubled for each step up, halved for each step down (at least 1 pixel).
	 */
	public static Dimension scale(Dimension size, int steps) {
		double		factor = Math.pow(2, steps);


		return new Dimension(Math.max(1, (int)Math.round(size.width * factor)),
			Math.max(1, (int)Math.round(size.height * factor)));
	}


	/**
	 * The arguments of a query, "a=1&b=2"; an argument without "=" has the value "".
	 */
	protected static Hashtable getArguments(String query) {
		Hashtable			arguments = new Hashtable();
		StringTokenizer		st = new StringTokenizer(query == null ? "" : query, "&");
		String				item;


		while (st.hasMoreTokens()) {
			item = st.nextToken();
			if (item.indexOf('=') < 0) arguments.put(item, "");
			else arguments.put(item.substring(0, item.indexOf('=')), item.substring(item.indexOf('=') + 1));
		}
		return arguments;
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
