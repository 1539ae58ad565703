/*
 * Runs each login and each later poll as a request on one background thread, parses the XML reply
 * and posts the outcome to the handler. login raises a session counter and builds a new poll
 * runnable tied to that number. fetch queues the request and, under the object's lock, drops any
 * result whose session is no longer current. A good reply resets the car map on the first fetch,
 * turns each car element into a created or updated CarDescription, and schedules the next poll on
 * the handler. session, cars and poll are changed only while holding the object's lock.
 */
package co.renvanor.dscarspy.api;

import android.content.Context;
import android.os.Handler;

import co.renvanor.dscarspy.MsgType;
import co.renvanor.dscarspy.R;
import co.renvanor.dscarspy.obj.CarDescription;
import co.renvanor.dscarspy.obj.ParameterValue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The link to the tracking server at the string resource server_url. Requests run off the main
 * thread; their results reach the handler as messages with MsgType's codes. A session starts with
 * login and polls the server every 10 s until the next login.
 *
 * GET server_url + "cars?login=L&password=P" answers &lt;cars&gt; with &lt;car&gt; elements of
 * &lt;param name value label/&gt;, and optional &lt;warning&gt; and &lt;restriction&gt; notices that
 * hold a text or a url attribute; wrong credentials answer &lt;error&gt;text&lt;/error&gt;.
 */
public class DAOConnection {
    private static final long POLL_INTERVAL = TimeUnit.SECONDS.toMillis(10);

    private Context context;
    private Handler handler;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private String login;
    // Cars of the current session by device, so a car is created once and updated afterwards.
    private Map<String, CarDescription> cars = new HashMap<String, CarDescription>();
    /**
     * Raised by each login. A fetch carries the number it started with, so replies to an earlier
     * login are ignored.
     */
    private int session = 0;
    /**
     * Replaced under the lock together with session, so the poll that a still-current fetch posts
     * is always that session's own runnable.
     */
    private Runnable poll;

    public DAOConnection(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public String getLogin() {
        return login;
    }

    /**
     * Ends the previous session's polling and starts a new session.
     */
    public synchronized void login(final String login, final String password) {
        // Drops a poll already waiting on the handler. A fetch of the old session that is still
        // running is dropped later by the session check.
        handler.removeCallbacks(poll);
        final int current = ++session;
        poll = new Runnable() {
            @Override
            public void run() {
                fetch(current, login, password, false);
            }
        };
        fetch(current, login, password, true);
    }

    private void fetch(final int current, final String login, final String password, final boolean first) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Element root;
                try {
                    root = request(login, password);
                } catch (Exception e) {
                    root = null;
                }
                synchronized (DAOConnection.this) {
                    if (current != session) {
                        return;
                    }
                    if (root == null || root.getTagName().equals("error")) {
                        // Only the login reports a failure; a failed poll waits for the next one.
                        if (first) {
                            send(MsgType.STRING_MESSAGE, root == null
                                    ? context.getString(R.string.connection_error) : root.getTextContent());
                            // Returning here skips postDelayed, so a rejected or unreachable login
                            // starts no polling.
                            return;
                        }
                    } else {
                        if (first) {
                            // Cars of an earlier session are forgotten, so each car of the new
                            // account is announced with CAR_CREATED.
                            cars.clear();
                            DAOConnection.this.login = login;
                            send(MsgType.LOGGED_IN, null);
                        }
                        readCars(root);
                        if (first) {
                            readNotice(root, "warning", MsgType.WARNING_MSG, MsgType.WARNING_URL);
                            readNotice(root, "restriction", MsgType.RESTRICTION_MSG, MsgType.RESTRICTION_URL);
                        }
                    }
                    // Runs on the worker thread. postDelayed hands the poll to the handler's
                    // thread, and its run only queues the next fetch on the worker.
                    handler.postDelayed(poll, POLL_INTERVAL);
                }
            }
        });
    }

    private Element request(String login, String password) throws Exception {
        URL url = new URL(context.getString(R.string.server_url) + "cars?login=" + URLEncoder.encode(login, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Connecting and reading each give up after 10 s. The exception ends in fetch's catch as a
        // null root.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // HttpURLConnection throws here for an error status, so an error element is read only
            // when the server sends it with a success status.
            InputStream in = connection.getInputStream();
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } finally {
            connection.disconnect();
        }
    }

    private void readCars(Element root) {
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() != Node.ELEMENT_NODE || !node.getNodeName().equals("car")) {
                continue;
            }
            // Keeps document order. A repeated name replaces the earlier value but keeps its first
            // position.
            Map<String, ParameterValue> params = new LinkedHashMap<String, ParameterValue>();
            for (Node p = node.getFirstChild(); p != null; p = p.getNextSibling()) {
                if (p.getNodeType() != Node.ELEMENT_NODE || !p.getNodeName().equals("param")) {
                    continue;
                }
                Element param = (Element) p;
                String name = param.getAttribute("name");
                String label = param.hasAttribute("label") ? param.getAttribute("label") : name;
                params.put(name, new ParameterValue(name, label, param.getAttribute("value"), name.startsWith("EXT_"), context));
            }
            // Cars are told apart by their device param. Every car without one falls under the
            // empty key, so a second such car updates the first and is sent as CAR_UPDATED.
            String device = params.containsKey("device") ? params.get("device").getValue() : "";
            CarDescription car = cars.get(device);
            boolean created = car == null;
            if (created) {
                car = new CarDescription(context);
                cars.put(device, car);
            }
            for (ParameterValue value : params.values()) {
                car.update(value);
            }
            send(created ? MsgType.CAR_CREATED : MsgType.CAR_UPDATED, car);
        }
    }

    private void readNotice(Element root, String tag, int textType, int urlType) {
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(tag)) {
                Element notice = (Element) node;
                // A url attribute wins over the text. Each matching direct child of the root is
                // sent, so several notices give several messages.
                if (notice.hasAttribute("url")) {
                    send(urlType, notice.getAttribute("url"));
                } else {
                    send(textType, notice.getTextContent());
                }
            }
        }
    }

    private void send(int what, Object obj) {
        // The message is delivered on the handler's thread, not on the worker that called send.
        handler.obtainMessage(what, obj).sendToTarget();
    }
}
