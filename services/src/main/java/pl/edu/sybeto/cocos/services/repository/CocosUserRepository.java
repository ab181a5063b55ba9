/*
 * Finds a user by exact username, or returns null when no user has it.
 */
package pl.edu.sybeto.cocos.services.repository;

import org.springframework.data.jpa.repository.JpaRepository;

import pl.edu.sybeto.cocos.services.api.model.CocosUser;

public interface CocosUserRepository extends JpaRepository<CocosUser, Long> {

    CocosUser findByUsername(String username);
}
