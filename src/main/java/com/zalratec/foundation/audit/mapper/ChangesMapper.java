/*
 * Maps one field change DTO to a field audit entity, copying id, start date, table name, attribute
 * and the old and new values.
 */
package com.zalratec.foundation.audit.mapper;

import com.zalratec.foundation.audit.dto.ChangesDTO;
import com.zalratec.foundation.audit.model.FieldAuditEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ChangesMapper extends BaseConversionMapper {

  /**
   * Shared instance, used by AuditEventMapper.toFieldAuditEntities for each change of an event.
   */
  ChangesMapper INSTANCE = Mappers.getMapper(ChangesMapper.class);

  /**
   * ruleSetId and auditId are ignored here because the caller sets them afterwards from the
   * enclosing event.
   */
  @Mappings({
      @Mapping(source="id", target="id"),
      @Mapping(source="startDate", target="startDate", qualifiedByName ="longToInstant"),
      @Mapping(source="tableName", target="tableName"),
      @Mapping(source="attribute", target="attribute"),
      @Mapping(source="oldValue", target="oldValue"),
      @Mapping(source="newValue", target="newValue"),
      @Mapping(target="ruleSetId", ignore = true),
      @Mapping(target="auditId", ignore = true),
      })
  FieldAuditEntity toFieldAuditEntity(ChangesDTO changesDTO);
}
