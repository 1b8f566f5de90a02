/*
 * Holds a list of field changes and an optional rule set id alongside the shared audit base
 * fields.
 */
package com.zalratec.foundation.audit.dto;

import jakarta.validation.constraints.NotNull;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class FieldsDTO extends AbstractAuditBaseDTO {
    private String ruleSetId;
    /**
     * Must be non-null, though an empty list still passes.
     */
    @NotNull
    private List<ChangesDTO> changes;

}
