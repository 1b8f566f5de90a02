/*
 * Spring-managed service that holds an audit configuration repository, supplied through the
 * Lombok-generated constructor for its final field.
 */
package com.zalratec.foundation.audit.service;

import com.zalratec.foundation.audit.repository.AuditConfigRepository;

import lombok.AllArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
@Log4j2
public class AuditConfigService {
    private final AuditConfigRepository auditConfigRepository;

}
