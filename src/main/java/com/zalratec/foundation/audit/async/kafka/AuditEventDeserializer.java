/*
 * Turns Kafka record values into AuditEventDTO objects by parsing the bytes as JSON with one
 * ObjectMapper held for the deserializer's lifetime. Any parse failure is rethrown as a Kafka
 * SerializationException that names the topic.
 */
package com.zalratec.foundation.audit.async.kafka;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalratec.foundation.audit.dto.AuditEventDTO;

import java.util.Map;

import org.apache.kafka.common.errors.SerializationException;
import org.apache.kafka.common.serialization.Deserializer;

public class AuditEventDeserializer implements Deserializer<AuditEventDTO> {

    private final ObjectMapper objectMapper = new ObjectMapper();

    @Override
    public void configure(Map<String, ?> configs, boolean isKey) {
    }

    @Override
    public AuditEventDTO deserialize(String topic, byte[] data) {

        try {
            // A null payload, such as a tombstone record, yields a null value instead of a parse
            // error.
            if (data == null) {
                return null;
            }
            return objectMapper.readValue(data, AuditEventDTO.class);
        } catch (Exception e) {
            throw new SerializationException("Error deserializing AuditEvent from topic [" + topic + "]", e);
        }
    }

    @Override
    public void close() {

    }
}
