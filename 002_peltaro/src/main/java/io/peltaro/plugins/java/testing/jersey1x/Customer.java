package io.peltaro.plugins.java.testing.jersey1x;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The customer that the resources answer as JSON or XML and read back from a posted body.
 */
@XmlRootElement
public class Customer {

    private String username;
    private int id;

    /**
     * JAXB needs the no-argument constructor to read a posted body. The setters then fill the
     * fields.
     */
    public Customer() {
    }

    public Customer(String username, int id) {
        this.username = username;
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Shown in the log text the resources write.
        return "Customer [username=" + username + ", id=" + id + "]";
    }
}
