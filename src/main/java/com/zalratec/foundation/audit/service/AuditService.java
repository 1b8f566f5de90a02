/*
 * Persists one audit event as a parent audit record plus child records for its step, its errors
 * and each of its field changes, all within a new transaction. The mapper turns the DTO into each
 * entity. The parent is saved first because its returned id is stamped on every child before that
 * child is saved. Children are written only when the parent save returns a value.
 */
package com.zalratec.foundation.audit.service;

import static com.zalratec.foundation.audit.mapper.AuditEventMapper.INSTANCE;

import com.zalratec.foundation.audit.dto.AuditEventDTO;
import com.zalratec.foundation.audit.model.AuditEntity;
import com.zalratec.foundation.audit.model.ErrorsEntity;
import com.zalratec.foundation.audit.model.FieldAuditEntity;
import com.zalratec.foundation.audit.model.StepAuditEntity;
import com.zalratec.foundation.audit.repository.AuditRepository;
import com.zalratec.foundation.audit.repository.ErrorsRepository;
import com.zalratec.foundation.audit.repository.FieldAuditRepository;
import com.zalratec.foundation.audit.repository.StepAuditRepository;

import jakarta.transaction.Transactional;
import jakarta.transaction.Transactional.TxType;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
@Log4j2
public class AuditService {

    private final AuditRepository auditRepository;
    private final StepAuditRepository stepAuditRepository;
    private final FieldAuditRepository fieldAuditRepository;
    private final ErrorsRepository errorsRepository;


    /**
     * REQUIRES_NEW suspends any caller transaction, so audit rows commit or roll back apart from
     * the caller's work.
     */
    @Transactional(value = TxType.REQUIRES_NEW)
    public boolean save(AuditEventDTO auditEventDTO) {
        // Stays false for a null DTO or an empty parent save. Child save outcomes never change it.
        boolean result = false;
        if (null != auditEventDTO) {

            AuditEntity auditEntity = INSTANCE.toAuditEntity(auditEventDTO);
            Optional<AuditEntity> saved = auditRepository.save(auditEntity, auditEntity.getId());
            if (saved.isPresent()) {
                AuditEntity savedAuditEntity = saved.get();
                // The id is read from the saved result rather than the mapped entity, so children
                // link to whatever id the repository returned.
                UUID savedAuditId = savedAuditEntity.getId();
                log.debug("Saved Audit Entity [{}]", savedAuditEntity);

                StepAuditEntity stepAuditEntity = INSTANCE.toStepAuditEntity(auditEventDTO);
                stepAuditEntity.setAuditId(savedAuditId);
                Optional<StepAuditEntity> saveStepAuditEntity = stepAuditRepository.save(stepAuditEntity, savedAuditId);
                // An empty Optional here is only left unlogged. Saving continues and the result is
                // unaffected.
                saveStepAuditEntity.ifPresent(entity -> log.debug("Saved Step Audit Entity [{}]", entity));

                ErrorsEntity errorEntity = INSTANCE.toErrorEntity(auditEventDTO);
                errorEntity.setAuditId(savedAuditId);
                Optional<ErrorsEntity> savedErrorsEntity = errorsRepository.save(errorEntity, savedAuditId);
                savedErrorsEntity.ifPresent(errorsEntity -> log.debug("Saved Errors Audit Entity [{}]", errorsEntity));

                List<FieldAuditEntity> fieldAuditEntities = INSTANCE.toFieldAuditEntities(auditEventDTO);
                // An empty list writes no field rows. Every entry gets the same parent id.
                for (FieldAuditEntity fieldAuditEntity : fieldAuditEntities) {
                    fieldAuditEntity.setAuditId(savedAuditId);
                    Optional<FieldAuditEntity> savedFieldAuditEntity = fieldAuditRepository.save(fieldAuditEntity, savedAuditId);
                    savedFieldAuditEntity.ifPresent(fieldAudit -> log.debug("Saved Field Audit Entity [{}]", fieldAudit));
                }
                result = true;
            } else {
                log.error("Error saving audit entity: [{}]", auditEventDTO);
            }
        }
        return result;
    }

}
