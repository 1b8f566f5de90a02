/*
 * Repository for field audit entities, keyed by Long with UUID audit ids.
 */
package com.zalratec.foundation.audit.repository;

import com.zalratec.foundation.audit.model.FieldAuditEntity;

import java.util.UUID;

public interface FieldAuditRepository extends AuditingBaseRepository<FieldAuditEntity, Long, UUID> {

}
