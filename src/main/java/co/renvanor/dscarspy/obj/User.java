/*
 * Holder for an account's login name and password, both changeable through setters; the
 * constructor also records the UserManager passed in.
 */
package co.renvanor.dscarspy.obj;

/**
 * A saved account: login and password, kept by its UserManager.
 */
public class User {
    private String name;
    private String password;
    private UserManager userManager;

    public User(String name, String passwd, UserManager userManager) {
        this.name = name;
        this.password = passwd;
        this.userManager = userManager;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
