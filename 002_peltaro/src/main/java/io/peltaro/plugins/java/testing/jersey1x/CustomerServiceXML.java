/*
 * XML counterpart of the /customer resource, mounted under /customerxml: a GET builds a Customer
 * from the username and id query parameters, and a POST sends the posted Customer back with status
 * 200, both in XML.
 */
package io.peltaro.plugins.java.testing.jersey1x;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/customerxml")
public class CustomerServiceXML {

    private static final Logger LOGGER = LoggerFactory.getLogger(CustomerService.class);

    @GET
    @Path("/get")
    @Produces("application/xml")
    public Customer getCustomerInXML(@QueryParam("username") String name, @QueryParam("id") int id) {
        LOGGER.info("Received get customer request " + id);
        return new Customer(name, id);
    }

    @POST
    @Path("/post")
    @Consumes("application/xml")
    @Produces("application/xml")
    public Response createCustomerJSON(Customer customer) {
        // The entity is the deserialized request body itself, written back out as XML.
        return Response.status(Response.Status.OK).entity(customer).build();
    }

}
