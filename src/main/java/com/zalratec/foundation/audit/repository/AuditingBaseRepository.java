package com.zalratec.foundation.audit.repository;

import com.zalratec.foundation.audit.model.AbstractAuditingBaseEntity;

import java.time.Instant;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.query.Param;

@NoRepositoryBean
public interface AuditingBaseRepository<ENTITY extends AbstractAuditingBaseEntity<ENTITY_ID>, ENTITY_ID, AUDIT_ID>
    extends CrudRepository<ENTITY, ENTITY_ID> {

  // Returns all the rows in the DB with the given hash
  List<ENTITY> findByHash(@Param("hash") String hash);

  /**
   * Active rows are those whose end date equals the end-of-world sentinel instant.
   */
  @Query("SELECT a FROM #{#entityName} a WHERE a.hash = :hash AND a.endDate = :endOfWorldInstant")
  List<ENTITY> findByHashAndEndDate(@Param("hash") String hash,
      @Param("endOfWorldInstant") Instant endOfWorldInstant);

  default List<ENTITY> findActiveByHash(String hash) {
    return findByHashAndEndDate(hash, AbstractAuditingBaseEntity.END_OF_WORLD_INSTANT);
  }

  /**
   * Save the updated entity into DB. Marks the active rows with the same hash as inactive
   * before saving.
   *
   * @param entity  object to be saved into DB
   * @param auditId audit ID of the current run, not used here
   * @return optional of the object saved
   */
  default Optional<ENTITY> save(ENTITY entity, AUDIT_ID auditId) {
    // Null input saves nothing and yields an empty Optional.
    ENTITY saved = null;
    if (entity != null) {

      // Every active row with the same hash is closed before the new row is written, leaving one
      // active row per hash.
      List<ENTITY> allEntities = findActiveByHash(entity.getHash());
      for (ENTITY entityInDB : allEntities) {
        entityInDB.setInactive();
      }
      // Deactivated rows are written first; without this they would remain active alongside the
      // new one.
      saveAll(allEntities);
      saved = save(entity);
    }
    return Optional.ofNullable(saved);
  }
}
