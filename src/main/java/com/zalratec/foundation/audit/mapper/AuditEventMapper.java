/*
 * Splits one incoming audit event DTO into the records stored for it: the main audit row, a
 * step-statistics row, an error row and one row per changed field. Each mapping reads flat or
 * nested DTO properties. Timestamps, UUIDs and enum names go through the named converters
 * inherited from BaseConversionMapper. Field rows are built in a default method: it hands each
 * change to ChangesMapper, then stamps the event's audit id and rule set id on the result.
 */
package com.zalratec.foundation.audit.mapper;

import com.zalratec.foundation.audit.dto.AuditEventDTO;
import com.zalratec.foundation.audit.model.AuditEntity;
import com.zalratec.foundation.audit.model.ErrorsEntity;
import com.zalratec.foundation.audit.model.FieldAuditEntity;
import com.zalratec.foundation.audit.model.StepAuditEntity;

import java.util.List;
import java.util.stream.Collectors;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public interface AuditEventMapper extends BaseConversionMapper {


  /**
   * Shared instance. Mappers.getMapper loads the class named after this interface with the Impl
   * suffix.
   */
  AuditEventMapper INSTANCE = Mappers.getMapper(AuditEventMapper.class);

 /**
  * Nested sources under error are read through the event's error object. An event without one
  * still yields an error row, with null type and details.
  */
 @Mappings({
     @Mapping(source="id", target="id"),
     @Mapping(source="startDate", target="startDate", qualifiedByName ="longToInstant"),
     @Mapping(source="auditId", target="auditId", qualifiedByName ="stringToUUID"),
     @Mapping(source="error.errorType", target="errorType",qualifiedByName="stringToErrorType"),
     @Mapping(source="error.errorDetails", target="errorDetails")
 })



  ErrorsEntity toErrorEntity(AuditEventDTO dto);

  /**
   * Counters and quality scores come from stepDetails. The epoch-millisecond start and end times
   * become Instant values through longToInstant.
   */
  @Mappings({
      @Mapping(source="id", target="id"),
      @Mapping(source="startDate", target="startDate", qualifiedByName ="longToInstant"),
      @Mapping(source="auditId", target="auditId", qualifiedByName ="stringToUUID"),
      @Mapping(source="stepDetails.batchNumber", target="batchNumber"),
      @Mapping(source="stepDetails.rowsProcessed", target="rowsProcessed"),
      @Mapping(source="stepDetails.rowsInserted", target="rowsInserted"),
      @Mapping(source="stepDetails.rowsUpdated", target="rowsUpdated"),
      @Mapping(source="stepDetails.rowsDeleted", target="rowsDeleted"),
      @Mapping(source="stepDetails.nodeId", target="nodeId"),
      @Mapping(source="stepDetails.technicalQuality", target="technicalQuality"),
      @Mapping(source="stepDetails.businessQuality", target="businessQuality"),
      @Mapping(source="stepDetails.sourceVersion", target="sourceVersion"),
      @Mapping(source="stepDetails.status", target="status"),
      @Mapping(source="stepDetails.startTime", target="startTime", qualifiedByName ="longToInstant"),
      @Mapping(source="stepDetails.endTime", target="endTime", qualifiedByName ="longToInstant")
      })


  StepAuditEntity toStepAuditEntity(AuditEventDTO dto);

  /**
   * The auditId string becomes this row's own id. That is the same UUID the step, error and field
   * rows store as auditId to point back to it.
   */
  @Mappings({
      @Mapping(source="auditId", target="id", qualifiedByName ="stringToUUID"),
      @Mapping(source="startDate", target="startDate", qualifiedByName ="longToInstant"),
      @Mapping(source="eventId", target="eventId"),
      @Mapping(source="entityId", target="entityId"),
      @Mapping(source="entityType", target="entityType",qualifiedByName ="stringToEntityType"),
      @Mapping(source="userId", target="userId"),
     @Mapping(source="producerId", target="producerId"),
      @Mapping(source="consumerId", target="consumerId"),
      @Mapping(source="jobId", target="jobId"),
      @Mapping(source="pipelineId", target="pipelineId"),
      @Mapping(source="step", target="step" ,qualifiedByName ="stringToStep"),
      @Mapping(source="action", target="action",qualifiedByName ="stringToAction"),
      @Mapping(source="eventTime", target="eventTime", qualifiedByName ="longToInstant"),
      @Mapping(source="correlationId", target="correlationId"),
      @Mapping(source="comment", target="comment")
      })


  AuditEntity toAuditEntity(AuditEventDTO dto);

  /**
   * Requires non-null fields and changes on the event, because both are dereferenced without
   * checks. An empty change list gives an empty result list.
   */
  default List<FieldAuditEntity> toFieldAuditEntities(AuditEventDTO auditEventDTO) {
    return auditEventDTO.getFields()
        .getChanges()
        .stream()
        .map(changesDTO -> {
          FieldAuditEntity entity = ChangesMapper.INSTANCE.toFieldAuditEntity(changesDTO);
          // The UUID is parsed again for every change. A malformed auditId throws
          // IllegalArgumentException and stops the whole stream.
          entity.setAuditId(stringToUUID(auditEventDTO.getAuditId()));
          // Both ids are set here because ChangesMapper ignores them. A null element in the change
          // list maps to null, and setAuditId would then throw NullPointerException.
          entity.setRuleSetId(auditEventDTO.getFields().getRuleSetId());
          return entity;
        })
        .collect(Collectors.toList());
  }





}
