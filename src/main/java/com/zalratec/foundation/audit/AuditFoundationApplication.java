/*
 * Starts the Spring Boot application, scanning for components in the packages that the
 * base-package pattern matches.
 */
package com.zalratec.foundation.audit;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = "com.zalratec.foundation.audit.*")
public class AuditFoundationApplication {

    public static void main(String[] args) {
        SpringApplication.run(AuditFoundationApplication.class, args);
    }

}
