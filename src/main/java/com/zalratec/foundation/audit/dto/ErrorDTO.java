/*
 * Adds an error category and detail text to the shared audit base fields, with equality covering
 * the inherited fields too.
 */
package com.zalratec.foundation.audit.dto;

import com.zalratec.foundation.audit.constants.ErrorType;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class ErrorDTO extends AbstractAuditBaseDTO {
    @NotNull
    private ErrorType errorType;

    /**
     * Null and empty strings both fail validation.
     */
    @NotEmpty
    private String errorDetails;

}
