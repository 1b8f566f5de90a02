/*
 * Publishes the shared sample event through the application's KafkaProducer to the producer topic
 * of an embedded broker and reads it back with AuditEventDeserializer, expecting an equal object.
 */
package com.zalratec.foundation.audit.async.kafka;

import static org.assertj.core.api.Assertions.assertThat;

import com.zalratec.foundation.audit.dto.AuditEventDTO;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;

@SpringBootTest
@EmbeddedKafka(partitions = 1, bootstrapServersProperty = "spring.kafka.bootstrap-servers",
    topics = {"${spring.kafka.consumer.topic.name}", "${spring.kafka.producer.topic.name}"})
class KafkaProducerTest {

  @Autowired
  private EmbeddedKafkaBroker broker;

  @Autowired
  private KafkaProducer kafkaProducer;

  @Value("${spring.kafka.producer.topic.name}")
  private String topic;

  @Test
  void publishesEventThatReadsBackEqual() {
    AuditEventDTO event = KafkaConsumerTest.event();
    // Group producer-test with auto-commit off, built with the same deserializer the consumer side
    // uses.
    try (Consumer<String, AuditEventDTO> consumer = new DefaultKafkaConsumerFactory<>(
        KafkaTestUtils.consumerProps("producer-test", "false", broker), new StringDeserializer(),
        new AuditEventDeserializer()).createConsumer()) {
      // Subscribes before the send, so the single record is there to be read.
      broker.consumeFromAnEmbeddedTopic(consumer, topic);

      kafkaProducer.send(event);

      // Lombok's equals on AuditEventDTO also compares the inherited id and start date, so every
      // field must survive the JSON round trip.
      assertThat(KafkaTestUtils.getSingleRecord(consumer, topic).value()).isEqualTo(event);
    }
  }
}
