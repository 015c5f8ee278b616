/*
 * Serves /hello with a fixed string written directly as the response body.
 */
package io.peltaro.plugins.java.testing.springboot;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class HelloController {

    @RequestMapping("/hello")
    @ResponseBody
    public String home() {
        String name = "World";
        // The concatenation adds no space, so the response is "Spring says HelloWorld".
        return "Spring says Hello" + name;
    }
}
