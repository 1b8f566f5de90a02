/*
 * Converts audit configuration records in both directions between the persisted entity and the
 * DTO. It copies name, value, enabled flag and data type field by field, and returns null for null
 * input.
 */
package com.zalratec.foundation.audit.mapper;

import com.zalratec.foundation.audit.dto.AuditConfigDTO;
import com.zalratec.foundation.audit.model.AuditConfigEntity;

public class AuditConfigMapperImpl implements AuditConfigMapper {

    /**
     * The data type is carried across by its constant name and re-resolved through
     * stringToConfigDataType. That name must match a ConfigDataType constant, or the lookup throws
     * IllegalArgumentException.
     */
    public AuditConfigDTO toDTO(AuditConfigEntity entity) {
        if (entity == null) {
            return null;
        } else {
            AuditConfigDTO auditConfigDTO = new AuditConfigDTO();
            auditConfigDTO.setId(entity.getId());
            auditConfigDTO.setName(entity.getName());
            auditConfigDTO.setValue(entity.getValue());
            // Skipped when absent, so a null data type stays null instead of failing inside
            // name().
            if (entity.getDataType() != null) {
                auditConfigDTO.setDataType(stringToConfigDataType(entity.getDataType().name()));
            }

            auditConfigDTO.setEnabled(entity.isEnabled());
            return auditConfigDTO;
        }
    }

    /**
     * The id is not copied onto the new entity. Only data type, name, value and enabled are set
     * here.
     */
    public AuditConfigEntity toEntity(AuditConfigDTO dto) {
        if (dto == null) {
            return null;
        } else {
            AuditConfigEntity auditConfigEntity = new AuditConfigEntity();
            if (dto.getDataType() != null) {
                auditConfigEntity.setDataType(stringToConfigDataType(dto.getDataType().name()));
            }

            auditConfigEntity.setName(dto.getName());
            auditConfigEntity.setValue(dto.getValue());
            auditConfigEntity.setEnabled(dto.isEnabled());
            return auditConfigEntity;
        }
    }
}
