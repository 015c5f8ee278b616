/*
 * Maps handlers under /customer that share no state except a static logger. The three GET handlers
 * take the same required username and id query parameters and build a new Customer from them,
 * differing only in their annotations and whether they log. The POST handlers echo a JSON body
 * back or throw.
 */
package io.peltaro.plugins.java.testing.springboot;

import io.peltaro.plugins.java.core.annotation.state.DisablePeltaRo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Test endpoints that exercise PeltaRo collection: plain requests, requests with it disabled per
 * method or for the whole request, a JSON body echo, and an unhandled exception.
 */
@Controller
@RequestMapping(value = "/customer")
public class CustomerController {
    /**
     * Only the /get and /getSecret handlers write to this logger.
     */
    private static Logger LOGGER = LoggerFactory.getLogger(CustomerController.class);

    @ResponseBody
    @GetMapping(value = "/get")
    public Customer getCustomerInJSON(@RequestParam(value = "username", required = true) String name, @RequestParam(value = "id", required = true) int id) {
        LOGGER.info("Received get customer request " + id);
        return new Customer(name, id);
    }

    @ResponseBody
    @GetMapping(value = "/getSecret")
    @DisablePeltaRo
    public Customer getSecretCustomerInJSON(@RequestParam(value = "username", required = true) String name, @RequestParam(value = "id", required = true) int id) {
        LOGGER.info("This log wont be sent!");
        return new Customer(name, id);
    }

    @ResponseBody
    @GetMapping(value = "/getIgnore")
    @DisablePeltaRo(forEntireRequest = true)
    public Customer ignoreGetRequest(@RequestParam(value = "username", required = true) String name, @RequestParam(value = "id", required = true) int id) {
        return new Customer(name, id);
    }

    @PostMapping(value = "/post")
    public ResponseEntity<Customer> createCustomerJSON(@RequestBody Customer customer) {
        // Returns the deserialized body unchanged with status 200; the ResponseEntity carries the
        // body, so no ResponseBody annotation is needed.
        return ResponseEntity.status(HttpStatus.OK).body(customer);
    }

    @PostMapping(value = "/postException")
    public String postException() {
        // Always throws, so the declared String is never returned.
        throw new RuntimeException("Test Exception");
    }
}
