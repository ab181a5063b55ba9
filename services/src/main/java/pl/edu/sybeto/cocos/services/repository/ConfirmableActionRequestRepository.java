/*
 * Spring Data JPA repository storing ConfirmableActionRequest entities by Long id, with lookup by
 * token.
 */
package pl.edu.sybeto.cocos.services.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import pl.edu.sybeto.cocos.services.api.model.ConfirmableActionRequest;

public interface ConfirmableActionRequestRepository extends JpaRepository<ConfirmableActionRequest, Long> {

    /**
     * Derived query on the token field; returns null when nothing matches, and fails if several
     * match.
     */
    ConfirmableActionRequest findByToken(String token);
}
