/*
 * List adapter over saved accounts kept in the app-private file config.xml. The constructor reads
 * it: root attributes give the default name and password, and each user child element becomes a
 * User. saveAll writes the same structure back under a users root. remember updates the defaults
 * and the list and then saves. Each list row is a button that passes its User to the
 * SelectionListener.
 */
package co.renvanor.dscarspy.obj;

import android.content.Context;
import android.os.Handler;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import co.renvanor.dscarspy.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

public class UserManager extends BaseAdapter {
    private List<User> users = new LinkedList<User>();
    private Context context;
    private String defName = "";
    private String defPasswd ="";
    private SelectionListener selectionListener;
    private static String CONFIG_FILE = "config.xml";
    public interface SelectionListener {
        void userSelected(User user);
    }

    /**
     * Any failure, such as a missing file or bad XML, is swallowed, leaving the users read so far
     * and empty defaults.
     */
    public UserManager(Context _context, Handler handler, SelectionListener _selectionListener){
        try {
            selectionListener = _selectionListener;
            context = _context;
            FileInputStream fin = context.openFileInput(CONFIG_FILE);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references are left unexpanded while parsing.
            factory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            Document doc;
            try { doc = docBuilder.parse(fin); } finally { fin.close(); }
            Element root = doc.getDocumentElement();
            defName = root.getAttribute("defaultName");
            defPasswd = root.getAttribute("defaultPassword");
            Node elem = root.getFirstChild();
            for(;elem != null; elem = elem.getNextSibling()) {
                // Only element children named user, in any letter case, are read; text and other
                // nodes are skipped.
                if(elem.getNodeType() != Node.ELEMENT_NODE) continue;
                if(!elem.getNodeName().equalsIgnoreCase("user")) continue;
                Element usernode = (Element)elem;
                users.add(new User(usernode.getAttribute("name"), usernode.getAttribute("passwd"), this));
            }
        } catch (Exception e) {
        }
    }
    public List<User> getUsers(){
        // Returns a copy, so callers can iterate while the list changes.
        return new LinkedList<User>(users);
    }
    public synchronized void add(User user){
        // Adding does not persist; the user is written at the next saveAll.
        users.add(user);
    }
    public synchronized void deleteUser(User user){
        users.remove(user);
        saveAll();
    }
    public synchronized int count(){
        return users.size();
    }
    /**
     * Rewrites the whole file each time and ignores any error; the stream is closed in finally
     * either way.
     */
    public synchronized void saveAll(){
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(CONFIG_FILE, Context.MODE_PRIVATE);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(fos, "UTF-8");
            serializer.startDocument(null, true);
            serializer.startTag(null, "users");
            serializer.attribute(null, "defaultName", defName);
            serializer.attribute(null, "defaultPassword", defPasswd);
            for(User user: users){
                serializer.startTag(null, "user");
                serializer.attribute(null, "name", user.getName());
                serializer.attribute(null, "passwd", user.getPassword());
                serializer.endTag(null, "user");
            }
            serializer.endTag(null, "users");
            serializer.endDocument();
            serializer.flush();
        } catch (Exception e) {
        } finally {
            try { if (fos != null) fos.close(); } catch (Exception e) {}
        }
    }
    public synchronized User getDefault(){
        // A new User is built from the stored defaults on every call.
        return new User(defName, defPasswd, this);
    }
    /**
     * Users are matched by exact name. An existing user's password changes only if it differs, an
     * unknown name is appended, and the defaults and the list are then saved together.
     */
    public synchronized void remember(String name, String passwd){
        defName = name;
        defPasswd = passwd;
        User user = null;
        for(User u: users)
            if(u.getName().equals(name)){
                user = u;
                break;
            }
        if(user == null){
            user = new User(name, passwd, this);
            users.add(user);
        } else if(!user.getPassword().equals(passwd)) {
            user.setPassword(passwd);
        }
        saveAll();
    }
    @Override
    public int getCount() {
        return users.size();
    }
    @Override
    public Object getItem(int i) {
        return users.get(i);
    }
    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift after a deletion.
        return i;
    }
    @Override
    public synchronized View getView(int i, View view, ViewGroup viewGroup) {
        final User u = users.get(i);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ret = inflater.inflate(R.layout.view_accout_list_element, viewGroup, false);
        Button name = (Button)ret.findViewById(R.id.accountName);
        name.setText(u.getName()+" *********");
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectionListener.userSelected(u);
            }
        });
        return ret;
    }
}
