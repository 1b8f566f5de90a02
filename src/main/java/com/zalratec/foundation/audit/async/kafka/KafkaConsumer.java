package com.zalratec.foundation.audit.async.kafka;

import com.zalratec.foundation.audit.dto.AuditEventDTO;
import com.zalratec.foundation.audit.service.AuditService;

import lombok.AllArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.kafka.support.Acknowledgment;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
@Log4j2
public class KafkaConsumer {

    private final AuditService auditService;

    /**
     * Topic and group come from configuration; the acknowledgment parameter requires manual
     * acknowledgment mode.
     */
    @KafkaListener(topics = "${spring.kafka.consumer.topic.name}",groupId = "${spring.kafka.consumer.group-id}")
    public void consume(ConsumerRecord<String, AuditEventDTO> record, Acknowledgment acknowledgment) {
        try {
            log.debug("Received message: [{}]", record.value());
            AuditEventDTO auditEventDTO = record.value();
            // The record key becomes the event id, overwriting any id sent in the payload.
            auditEventDTO.setEventId(record.key());
            boolean save = auditService.save(auditEventDTO);
            log.info("Received message: [{}]", auditEventDTO);
            // The offset is acknowledged only when saving succeeds; a failed save or exception
            // goes to the container's error handler, which retries the record and logs it when the
            // retries run out.
            if (save)
                acknowledgment.acknowledge();
            else
                throw new IllegalStateException("Audit event was not saved");
        } catch (Exception e) {
            // Exceptions are logged and rethrown, so a later acknowledgment cannot commit past them.
            log.error("Error Occurred while consuming message [{}]", record, e);
            throw e;
        }
    }
}
