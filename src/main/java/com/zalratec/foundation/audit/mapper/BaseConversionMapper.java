/*
 * Holds the named conversions that mappings select with qualifiedByName: string to UUID, epoch
 * milliseconds to Instant, constant names to the audit enums, and an Instant to an active flag.
 */
package com.zalratec.foundation.audit.mapper;

import com.zalratec.foundation.audit.constants.Action;
import com.zalratec.foundation.audit.constants.ConfigDataType;
import com.zalratec.foundation.audit.constants.EntityType;
import com.zalratec.foundation.audit.constants.ErrorType;
import com.zalratec.foundation.audit.constants.Step;
import com.zalratec.foundation.audit.model.AbstractAuditingBaseEntity;

import java.time.DateTimeException;
import java.time.Instant;
import java.util.UUID;

import org.mapstruct.Named;

 public interface BaseConversionMapper {

     @Named(value = "stringToUUID")
     default UUID stringToUUID(String id) {
         // Null passes through as null. Any other string must be in UUID text form, or
         // UUID.fromString throws IllegalArgumentException.
         return id == null ? null :  UUID.fromString(id);
     }

    /**
     * Treats value as milliseconds since the epoch, so 1500 gives an Instant 1.5 seconds after it.
     * Values outside Instant's range return null instead of throwing.
     */
    @Named(value = "longToInstant")
    default Instant longToInstant(long value) {
        try {
            return Instant.ofEpochMilli(value);
        } catch (DateTimeException  e) {
            return null;
        }
    }


    @Named(value = "stringToConfigDataType")
     default ConfigDataType stringToConfigDataType(String configDataType) {
        // Exact, case-sensitive lookup by constant name, as in the enum converters below. An
        // unknown name throws IllegalArgumentException and a null name throws
        // NullPointerException.
        return ConfigDataType.valueOf(ConfigDataType.class, configDataType);
    }

    @Named(value = "stringToStep")
     default Step stringToStep(String step) {
         return Step.valueOf(Step.class, step);
     }


    @Named(value = "stringToAction")
    default Action stringToAction(String action) {
        return Action.valueOf(Action.class, action);
    }

    @Named(value = "stringToEntityType")
    default EntityType stringToEntityType(String entityType) {
        return EntityType.valueOf(EntityType.class, entityType);
    }

    @Named(value = "stringToErrorType")
      default ErrorType stringToErrorType(String errorType) {
        return ErrorType.valueOf(ErrorType.class, errorType);
    }

    @Named(value = "instanceToActive")
    default boolean instanceToActive(Instant instant) {
        // True only when the instant equals AbstractAuditingBaseEntity.END_OF_WORLD_INSTANT. Every
        // other instant reads as inactive.
        return AbstractAuditingBaseEntity.END_OF_WORLD_INSTANT.equals(instant);
    }



}
