/*
 * Repository for step audit entities, keyed by Long with UUID audit ids.
 */
package com.zalratec.foundation.audit.repository;

import com.zalratec.foundation.audit.model.StepAuditEntity;

import java.util.UUID;

public interface StepAuditRepository extends AuditingBaseRepository<StepAuditEntity, Long, UUID> {

}
