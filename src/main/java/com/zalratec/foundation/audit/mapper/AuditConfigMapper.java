package com.zalratec.foundation.audit.mapper;

import com.zalratec.foundation.audit.dto.AuditConfigDTO;
import com.zalratec.foundation.audit.model.AuditConfigEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

/**
 * Maps audit configuration entries; a new entity never takes the DTO's id.
 */
@Mapper
public interface AuditConfigMapper extends BaseConversionMapper {

  /**
   * Copies the id, unlike toEntity.
   */
  AuditConfigDTO toDTO(AuditConfigEntity entity);

  /**
   * The database assigns the id, so a DTO id such as -1 is dropped.
   */
  @Mapping(target = "id", ignore = true)
  AuditConfigEntity toEntity(AuditConfigDTO dto);
}
