/*
 * Carries out the field change mapping and returns null for a null change.
 */
package com.zalratec.foundation.audit.mapper;

import com.zalratec.foundation.audit.dto.ChangesDTO;
import com.zalratec.foundation.audit.model.FieldAuditEntity;

import java.time.Instant;

public class ChangesMapperImpl implements ChangesMapper {

    public FieldAuditEntity toFieldAuditEntity(ChangesDTO changesDTO) {
        if (changesDTO == null) {
            return null;
        } else {
            // The id and startDate go through the constructor. startDate is null-checked first
            // because longToInstant takes a primitive long.
            Long id = changesDTO.getId();
            Instant startDate = null;
            if (changesDTO.getStartDate() != null) {
                startDate = this.longToInstant(changesDTO.getStartDate());
            }

            FieldAuditEntity fieldAuditEntity = new FieldAuditEntity(id, startDate);
            fieldAuditEntity.setTableName(changesDTO.getTableName());
            fieldAuditEntity.setAttribute(changesDTO.getAttribute());
            fieldAuditEntity.setOldValue(changesDTO.getOldValue());
            fieldAuditEntity.setNewValue(changesDTO.getNewValue());
            // The returned entity is not yet linked to its audit event or rule set until the
            // caller sets those ids.
            return fieldAuditEntity;
        }
    }
}
