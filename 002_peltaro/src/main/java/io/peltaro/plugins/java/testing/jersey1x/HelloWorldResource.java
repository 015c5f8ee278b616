/*
 * Answers GET /hello with a fixed greeting.
 */
package io.peltaro.plugins.java.testing.jersey1x;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@Path("/hello")
@Produces("text/plain")
public class HelloWorldResource {

	/**
	 * The response is text/plain through the class-level Produces annotation.
	 */
	@GET
	public String get() {
		return "Hello world!";
	}
}
