/*
 * JAX-RS resource under /customer that builds a Customer from the username and id query parameters
 * and returns it as JSON, or sends a posted JSON Customer back with status 200. The three GET
 * methods do the same work and differ only in their DisablePeltaRo marking: none, default, or
 * forEntireRequest = true. No state is shared beyond the static logger.
 */
package io.peltaro.plugins.java.testing.jersey1x;

import io.peltaro.plugins.java.core.annotation.state.DisablePeltaRo;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/customer")
public class CustomerService {

    private static final Logger LOGGER = LoggerFactory.getLogger(CustomerService.class);

    @GET
    @Path("/get")
    @Produces("application/json")
    public Customer getCustomerInJSON(@QueryParam("username") String name, @QueryParam("id") int id) {
        LOGGER.info("Received get customer request " + id);
        return new Customer(name, id);
    }

    @GET
    @Path("/getSecret")
    @Produces("application/json")
    @DisablePeltaRo
    public Customer getSecretCustomerInJSON(@QueryParam("username") String name, @QueryParam("id") int id) {
        LOGGER.info("This log wont be sent!");
        return new Customer(name, id);
    }

    @GET
    @Path("/getIgnore")
    @Produces("application/json")
    @DisablePeltaRo(forEntireRequest = true)
    public Customer ignoreGetRequest(@QueryParam("username") String name, @QueryParam("id") int id) {
        return new Customer(name, id);
    }

    @POST
    @Path("/post")
    @Consumes("application/json")
    @Produces("application/json")
    public Response createCustomerJSON(Customer customer) {
        return Response.status(Response.Status.OK).entity(customer).build();
    }

}
