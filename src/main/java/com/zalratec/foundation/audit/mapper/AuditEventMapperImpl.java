/*
 * Implements the audit event mappings as null-safe field copying. Each public method returns null
 * for a null event, builds its target through a two-argument constructor taking an id and a start
 * date, then fills the remaining setters. Nested stepDetails and error values are fetched through
 * private helpers. These return null, or zero for primitive fields, when the event or the nested
 * object is missing. Epoch-millisecond values pass through longToInstant, string ids through
 * stringToUUID, and enum names through the BaseConversionMapper converters.
 */
package com.zalratec.foundation.audit.mapper;

import com.zalratec.foundation.audit.constants.ErrorType;
import com.zalratec.foundation.audit.constants.Status;
import com.zalratec.foundation.audit.dto.AuditEventDTO;
import com.zalratec.foundation.audit.dto.ErrorDTO;
import com.zalratec.foundation.audit.dto.StepDetailsDTO;
import com.zalratec.foundation.audit.model.AuditEntity;
import com.zalratec.foundation.audit.model.ErrorsEntity;
import com.zalratec.foundation.audit.model.StepAuditEntity;

import java.time.Instant;
import java.util.UUID;

public class AuditEventMapperImpl implements AuditEventMapper {

    /**
     * A missing error object leaves errorType and errorDetails null. The id, startDate and auditId
     * are still copied.
     */
    public ErrorsEntity toErrorEntity(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return null;
        } else {
            Long id = auditEventDTO.getId();
            // startDate is a boxed value and is checked before the call. longToInstant takes a
            // primitive long, so unboxing null would throw NullPointerException.
            Instant startDate = null;
            if (auditEventDTO.getStartDate() != null) {
                startDate = this.longToInstant(auditEventDTO.getStartDate());
            }

            ErrorsEntity errorsEntity = new ErrorsEntity(id, startDate);
            // A null auditId stays null. A malformed one throws IllegalArgumentException from
            // UUID.fromString.
            errorsEntity.setAuditId(this.stringToUUID(auditEventDTO.getAuditId()));
            // The DTO already holds an ErrorType. Resolving it again by its constant name yields
            // that same constant.
            ErrorType errorType = this.auditEventDTOErrorErrorType(auditEventDTO);
            if (errorType != null) {
                errorsEntity.setErrorType(this.stringToErrorType(errorType.name()));
            }

            errorsEntity.setErrorDetails(this.auditEventDTOErrorErrorDetails(auditEventDTO));
            return errorsEntity;
        }
    }

    /**
     * When stepDetails is absent, the counters become 0, both quality scores 0.0, and nodeId,
     * sourceVersion and status null. An absent block therefore cannot be told apart from genuine
     * zero counts.
     */
    public StepAuditEntity toStepAuditEntity(AuditEventDTO dto) {
        if (dto == null) {
            return null;
        } else {
            Long id = dto.getId();
            Instant startDate = null;
            if (dto.getStartDate() != null) {
                startDate = this.longToInstant(dto.getStartDate());
            }

            // The numeric event id and the converted startDate go through the constructor.
            // Everything else is set afterwards.
            StepAuditEntity stepAuditEntity = new StepAuditEntity(id, startDate);
            stepAuditEntity.setAuditId(this.stringToUUID(dto.getAuditId()));
            stepAuditEntity.setBatchNumber(this.dtoStepDetailsBatchNumber(dto));
            stepAuditEntity.setRowsProcessed(this.dtoStepDetailsRowsProcessed(dto));
            stepAuditEntity.setRowsInserted(this.dtoStepDetailsRowsInserted(dto));
            stepAuditEntity.setRowsUpdated(this.dtoStepDetailsRowsUpdated(dto));
            stepAuditEntity.setRowsDeleted(this.dtoStepDetailsRowsDeleted(dto));
            stepAuditEntity.setNodeId(this.dtoStepDetailsNodeId(dto));
            stepAuditEntity.setTechnicalQuality(this.dtoStepDetailsTechnicalQuality(dto));
            stepAuditEntity.setBusinessQuality(this.dtoStepDetailsBusinessQuality(dto));
            stepAuditEntity.setSourceVersion(this.dtoStepDetailsSourceVersion(dto));
            stepAuditEntity.setStatus(this.dtoStepDetailsStatus(dto));
            // Start and end times come back boxed, so a missing block leaves the entity field
            // unset instead of becoming the epoch instant that 0 would produce.
            Long startTime = this.dtoStepDetailsStartTime(dto);
            if (startTime != null) {
                stepAuditEntity.setStartTime(this.longToInstant(startTime));
            }

            Long endTime = this.dtoStepDetailsEndTime(dto);
            if (endTime != null) {
                stepAuditEntity.setEndTime(this.longToInstant(endTime));
            }

            return stepAuditEntity;
        }
    }

    /**
     * Keyed by the auditId UUID rather than the numeric id, unlike the step and error rows.
     */
    public AuditEntity toAuditEntity(AuditEventDTO dto) {
        if (dto == null) {
            return null;
        } else {
            UUID id = this.stringToUUID(dto.getAuditId());
            Instant startDate = null;
            if (dto.getStartDate() != null) {
                startDate = this.longToInstant(dto.getStartDate());
            }

            AuditEntity auditEntity = new AuditEntity(id, startDate);
            auditEntity.setEventId(dto.getEventId());
            auditEntity.setEntityId(dto.getEntityId());
            // entityType, step and action use Enum.valueOf lookup. Each string must be non-null
            // and match a constant name exactly, case included, or the call throws.
            auditEntity.setEntityType(this.stringToEntityType(dto.getEntityType()));
            auditEntity.setUserId(dto.getUserId());
            auditEntity.setProducerId(dto.getProducerId());
            auditEntity.setConsumerId(dto.getConsumerId());
            auditEntity.setJobId(dto.getJobId());
            auditEntity.setPipelineId(dto.getPipelineId());
            auditEntity.setStep(this.stringToStep(dto.getStep()));
            auditEntity.setAction(this.stringToAction(dto.getAction()));
            auditEntity.setEventTime(this.longToInstant(dto.getEventTime()));
            auditEntity.setCorrelationId(dto.getCorrelationId());
            auditEntity.setComment(dto.getComment());
            return auditEntity;
        }
    }

    /**
     * Returns null when either the event or its error object is missing.
     */
    private ErrorType auditEventDTOErrorErrorType(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return null;
        } else {
            ErrorDTO error = auditEventDTO.getError();
            if (error == null) {
                return null;
            } else {
                return error.getErrorType();
            }
        }
    }

    /**
     * Same navigation as the error type helper, returning the details text or null.
     */
    private String auditEventDTOErrorErrorDetails(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return null;
        } else {
            ErrorDTO error = auditEventDTO.getError();
            if (error == null) {
                return null;
            } else {
                return error.getErrorDetails();
            }
        }
    }

    /**
     * Defaults to 0L when the event or stepDetails is null, so an event without step details
     * records batch number 0.
     */
    private long dtoStepDetailsBatchNumber(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return 0L;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return 0L;
            } else {
                return stepDetails.getBatchNumber();
            }
        }
    }

    /**
     * Rows processed, falling back to 0 when the stepDetails block is missing. The inserted,
     * updated and deleted counters below follow the same pattern.
     */
    private long dtoStepDetailsRowsProcessed(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return 0L;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return 0L;
            } else {
                return stepDetails.getRowsProcessed();
            }
        }
    }

    private long dtoStepDetailsRowsInserted(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return 0L;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return 0L;
            } else {
                return stepDetails.getRowsInserted();
            }
        }
    }

    private long dtoStepDetailsRowsUpdated(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return 0L;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return 0L;
            } else {
                return stepDetails.getRowsUpdated();
            }
        }
    }

    private long dtoStepDetailsRowsDeleted(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return 0L;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return 0L;
            } else {
                return stepDetails.getRowsDeleted();
            }
        }
    }

    /**
     * Reference-typed values such as nodeId fall back to null rather than an empty string.
     */
    private String dtoStepDetailsNodeId(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return null;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return null;
            } else {
                return stepDetails.getNodeId();
            }
        }
    }

    /**
     * Falls back to 0.0F, so a missing block is stored as a quality score of zero. The business
     * quality helper does the same.
     */
    private float dtoStepDetailsTechnicalQuality(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return 0.0F;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return 0.0F;
            } else {
                return stepDetails.getTechnicalQuality();
            }
        }
    }

    private float dtoStepDetailsBusinessQuality(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return 0.0F;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return 0.0F;
            } else {
                return stepDetails.getBusinessQuality();
            }
        }
    }

    private String dtoStepDetailsSourceVersion(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return null;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return null;
            } else {
                return stepDetails.getSourceVersion();
            }
        }
    }

    /**
     * Status stays null when absent; no default constant is substituted.
     */
    private Status dtoStepDetailsStatus(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return null;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return null;
            } else {
                return stepDetails.getStatus();
            }
        }
    }

    /**
     * Returned boxed so that a missing event or stepDetails yields null, which toStepAuditEntity
     * uses to skip setStartTime.
     */
    private Long dtoStepDetailsStartTime(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return null;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return null;
            } else {
                return stepDetails.getStartTime();
            }
        }
    }

    /**
     * Mirrors the start-time helper for endTime, with the same null result when the block is
     * missing.
     */
    private Long dtoStepDetailsEndTime(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return null;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return null;
            } else {
                return stepDetails.getEndTime();
            }
        }
    }
}
