/*
 * Repository for audit entities, keyed by UUID with UUID audit ids.
 */
package com.zalratec.foundation.audit.repository;

import com.zalratec.foundation.audit.model.AuditEntity;

import java.util.UUID;

public interface AuditRepository extends AuditingBaseRepository<AuditEntity, UUID, UUID> {

}
