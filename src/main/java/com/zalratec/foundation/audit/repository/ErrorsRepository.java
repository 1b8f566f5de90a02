/*
 * Repository for error entities, keyed by Long with UUID audit ids.
 */
package com.zalratec.foundation.audit.repository;

import com.zalratec.foundation.audit.model.ErrorsEntity;

import java.util.UUID;

public interface ErrorsRepository extends AuditingBaseRepository<ErrorsEntity, Long, UUID> {

}
