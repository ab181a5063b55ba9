/*
 * JPA repository for mail message records keyed by Long id, with inherited CRUD methods only.
 */
package pl.edu.sybeto.cocos.services.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import pl.edu.sybeto.cocos.services.api.model.mailMessage.CocosMailMessage;

public interface CocosMailMessageRepository extends JpaRepository<CocosMailMessage, Long> {
}
