// Stand-in for the tracking server (stubs/): it answers the app's protocol from an XML data file
// that it reads afresh at every request, so an edited file shows at the app's next poll.
//
//   java stubs/server/TrackingServer.java [port] [data file]      (defaults: 8099, cars.xml beside it)
//
// GET /cars?login=L&password=P answers <cars> with the user's <car> elements and its <warning> and
// <restriction> notices, or <error> when the login or password is wrong. A car whose data gives no
// time is answered with the current time, as a live device would report. It listens on loopback only.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TrackingServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        File data = args.length > 1 ? new File(args[1])
                : new File(new File(TrackingServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile(), "cars.xml");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cars", exchange -> respond(exchange, data));
        server.start();
        System.out.println("Tracking server stand-in on http://localhost:" + port + "/ serving " + data);
    }

    static void respond(HttpExchange exchange, File data) throws java.io.IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        byte[] body;
        int status = 200;
        try {
            body = answer(data, query.get("login"), query.get("password"));
        } catch (Exception e) {
            status = 500;
            body = ("<error>" + e + "</error>").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] answer(File data, String login, String password) throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Element users = builder.parse(data).getDocumentElement();
        Document out = builder.newDocument();
        Element user = null;
        for (Node node = users.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && node.getNodeName().equals("user")
                    && ((Element) node).getAttribute("login").equals(login)
                    && ((Element) node).getAttribute("password").equals(password)) {
                user = (Element) node;
            }
        }
        if (user == null) {
            Element error = out.createElement("error");
            error.setTextContent("Wrong login or password");
            out.appendChild(error);
        } else {
            Element cars = out.createElement("cars");
            out.appendChild(cars);
            for (Node node = user.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element) {
                    Element copy = (Element) out.importNode(node, true);
                    if (copy.getNodeName().equals("car") && !hasParam(copy, "time")) {
                        Element time = out.createElement("param");
                        time.setAttribute("name", "time");
                        time.setAttribute("value", String.valueOf(System.currentTimeMillis() / 1000));
                        copy.appendChild(time);
                    }
                    cars.appendChild(copy);
                }
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(out), new StreamResult(bytes));
        return bytes.toByteArray();
    }

    static boolean hasParam(Element car, String name) {
        for (Node node = car.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && ((Element) node).getAttribute("name").equals(name)) {
                return true;
            }
        }
        return false;
    }
}
