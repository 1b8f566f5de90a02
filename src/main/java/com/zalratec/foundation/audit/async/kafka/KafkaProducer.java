/*
 * Publishes AuditEventDTO messages through the injected KafkaTemplate to the topic named by the
 * spring.kafka.producer.topic.name property, without a record key.
 */
package com.zalratec.foundation.audit.async.kafka;

import com.zalratec.foundation.audit.dto.AuditEventDTO;

import lombok.extern.log4j.Log4j2;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Component;

@Component
@Log4j2
public class KafkaProducer {

    private final KafkaTemplate<String, AuditEventDTO> kafkaTemplate;

    @Value("${spring.kafka.producer.topic.name}")
    private String TOPIC_NAME;


    public KafkaProducer(KafkaTemplate<String, AuditEventDTO> kafkaTemplate) {
        this.kafkaTemplate = kafkaTemplate;
    }


    public void send(AuditEventDTO message) {
        // KafkaTemplate.send returns a future without waiting, so the printed line follows queuing
        // of the message, not broker acknowledgement.
        kafkaTemplate.send(TOPIC_NAME, message);
        System.out.println("Message " + message + " has been successfully sent to the topic: " + TOPIC_NAME);
    }
}
