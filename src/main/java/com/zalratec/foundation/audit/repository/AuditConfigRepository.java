/*
 * Gives CRUD access to audit configuration rows keyed by Long, with lookups by name.
 */
package com.zalratec.foundation.audit.repository;

import com.zalratec.foundation.audit.model.AuditConfigEntity;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.query.Param;

public interface AuditConfigRepository extends CrudRepository<AuditConfigEntity, Long> {
    List<AuditConfigEntity> findByName(String name);

    /**
     * Matches only enabled rows. If more than one enabled row shares the name, Spring Data throws
     * instead of picking one.
     */
    @Query("SELECT a FROM AuditConfigEntity a WHERE a.name = :name AND a.enabled = true")
    Optional<AuditConfigEntity> findEnabledByName(@Param("name") String name);
}
