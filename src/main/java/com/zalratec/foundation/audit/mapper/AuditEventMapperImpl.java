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

/**
 * Implementation of AuditEventMapper; every method returns null for a null DTO.
 */
public class AuditEventMapperImpl implements AuditEventMapper {

    public ErrorsEntity toErrorEntity(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return null;
        } else {
            Long id = null;
            Instant startDate = null;
            id = auditEventDTO.getId();
            // longToInstant takes a primitive, so a null start date must be skipped here to avoid
            // unboxing failure.
            if (auditEventDTO.getStartDate() != null) {
                startDate = this.longToInstant(auditEventDTO.getStartDate());
            }

            // Id and start date go through the constructor and are not set afterwards.
            ErrorsEntity errorsEntity = new ErrorsEntity(id, startDate);
            errorsEntity.setAuditId(this.stringToUUID(auditEventDTO.getAuditId()));
            // The enum is passed through its name to stringToErrorType, so both enum types must
            // have matching constants.
            ErrorType errorType = this.auditEventDTOErrorErrorType(auditEventDTO);
            if (errorType != null) {
                errorsEntity.setErrorType(this.stringToErrorType(errorType.name()));
            }

            errorsEntity.setErrorDetails(this.auditEventDTOErrorErrorDetails(auditEventDTO));
            return errorsEntity;
        }
    }

    public StepAuditEntity toStepAuditEntity(AuditEventDTO dto) {
        if (dto == null) {
            return null;
        } else {
            Long id = null;
            Instant startDate = null;
            id = dto.getId();
            if (dto.getStartDate() != null) {
                startDate = this.longToInstant(dto.getStartDate());
            }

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
            // Step times come back boxed and are null only when stepDetails is missing, so with
            // step details present both times are always set, 0 becoming the epoch.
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

    public AuditEntity toAuditEntity(AuditEventDTO dto) {
        if (dto == null) {
            return null;
        } else {
            UUID id = null;
            Instant startDate = null;
            // A null audit id gives a null id; a malformed one throws IllegalArgumentException.
            id = this.stringToUUID(dto.getAuditId());
            if (dto.getStartDate() != null) {
                startDate = this.longToInstant(dto.getStartDate());
            }

            AuditEntity auditEntity = new AuditEntity(id, startDate);
            auditEntity.setEventId(dto.getEventId());
            auditEntity.setEntityId(dto.getEntityId());
            // These enum conversions call valueOf directly, so a null or unknown name throws
            // instead of mapping to null.
            auditEntity.setEntityType(this.stringToEntityType(dto.getEntityType()));
            auditEntity.setUserId(dto.getUserId());
            auditEntity.setProducerId(dto.getProducerId());
            auditEntity.setConsumerId(dto.getConsumerId());
            auditEntity.setJobId(dto.getJobId());
            auditEntity.setPipelineId(dto.getPipelineId());
            auditEntity.setStep(this.stringToStep(dto.getStep()));
            auditEntity.setAction(this.stringToAction(dto.getAction()));
            // Unlike start date, event time is passed without a null check, so a null boxed value
            // would throw on unboxing.
            auditEntity.setEventTime(this.longToInstant(dto.getEventTime()));
            auditEntity.setCorrelationId(dto.getCorrelationId());
            auditEntity.setComment(dto.getComment());
            return auditEntity;
        }
    }

    private ErrorType auditEventDTOErrorErrorType(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return null;
        } else {
            ErrorDTO error = auditEventDTO.getError();
            if (error == null) {
                return null;
            } else {
                ErrorType errorType = error.getErrorType();
                if (errorType == null) {
                    return null;
                } else {
                    return errorType;
                }
            }
        }
    }

    private String auditEventDTOErrorErrorDetails(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return null;
        } else {
            ErrorDTO error = auditEventDTO.getError();
            if (error == null) {
                return null;
            } else {
                String errorDetails = error.getErrorDetails();
                if (errorDetails == null) {
                    return null;
                } else {
                    return errorDetails;
                }
            }
        }
    }

    /**
     * Primitive counts default to 0 when step details are absent, so a missing block looks the
     * same as zero rows.
     */
    private long dtoStepDetailsBatchNumber(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return 0L;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return 0L;
            } else {
                long batchNumber = stepDetails.getBatchNumber();
                return batchNumber;
            }
        }
    }

    private long dtoStepDetailsRowsProcessed(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return 0L;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return 0L;
            } else {
                long rowsProcessed = stepDetails.getRowsProcessed();
                return rowsProcessed;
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
                long rowsInserted = stepDetails.getRowsInserted();
                return rowsInserted;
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
                long rowsUpdated = stepDetails.getRowsUpdated();
                return rowsUpdated;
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
                long rowsDeleted = stepDetails.getRowsDeleted();
                return rowsDeleted;
            }
        }
    }

    private String dtoStepDetailsNodeId(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return null;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return null;
            } else {
                String nodeId = stepDetails.getNodeId();
                if (nodeId == null) {
                    return null;
                } else {
                    return nodeId;
                }
            }
        }
    }

    /**
     * Qualities default to 0.0 when step details are absent, indistinguishable from a measured
     * zero.
     */
    private float dtoStepDetailsTechnicalQuality(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return 0.0F;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return 0.0F;
            } else {
                float technicalQuality = stepDetails.getTechnicalQuality();
                return technicalQuality;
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
                float businessQuality = stepDetails.getBusinessQuality();
                return businessQuality;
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
                String sourceVersion = stepDetails.getSourceVersion();
                if (sourceVersion == null) {
                    return null;
                } else {
                    return sourceVersion;
                }
            }
        }
    }

    private Status dtoStepDetailsStatus(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return null;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return null;
            } else {
                Status status = stepDetails.getStatus();
                if (status == null) {
                    return null;
                } else {
                    return status;
                }
            }
        }
    }

    /**
     * The primitive getter is boxed, so this returns null only when the DTO or its step details
     * are null.
     */
    private Long dtoStepDetailsStartTime(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return null;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return null;
            } else {
                long startTime = stepDetails.getStartTime();
                return startTime;
            }
        }
    }

    private Long dtoStepDetailsEndTime(AuditEventDTO auditEventDTO) {
        if (auditEventDTO == null) {
            return null;
        } else {
            StepDetailsDTO stepDetails = auditEventDTO.getStepDetails();
            if (stepDetails == null) {
                return null;
            } else {
                long endTime = stepDetails.getEndTime();
                return endTime;
            }
        }
    }
}
