package io.peltaro.plugins.java.testing.springboot;

import io.peltaro.plugins.java.spring.EnablePeltaRo;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.ControllerAdvice;

/**
 * Turns on the PeltaRo Spring integration for this application; marked ControllerAdvice as well,
 * so Spring also registers it as controller advice.
 */
@EnablePeltaRo
@ControllerAdvice
@SpringBootApplication
public class WebApp {

    public static void main(String[] args) {
        SpringApplication.run(WebApp.class, args);
    }
}
