package io.peltaro.plugins.java.testing.springboot;

/**
 * The customer the controllers answer as JSON and read back from a posted body.
 */
public class Customer {

    private String username;
    private int id;

    /**
     * The no-argument constructor and the setters let the JSON mapper build one from a body.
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
}
